package com.seltera.beaconforce.data.network.model

/**
 * The state of one load for LiveData observers: loading, success with data, or error with the exception.
 */
data class Resource<out T>(val status: Status, val data: T?, val exception: Exception?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(exception: Exception?): Resource<T> = Resource(Status.ERROR, null, exception)

        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)
    }
}
