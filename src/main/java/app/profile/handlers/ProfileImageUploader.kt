/*
 * Writes a profile picture to a per-user PNG in the app cache, and later sends that file to
 * Firebase Storage and returns its download URL. saveBitmapToFile writes to the path that
 * getProfileImageFile builds from FirestoreService.beaconforceUser.id. uploadImageIfFileExists
 * finds the same file, passes its Uri to uploadImageTask and deletes it once a URL comes back.
 * Most failures come back as null or an empty string, with the exception reported to Sentry.
 */
package app.profile.handlers

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.network.NetworkHelper
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import io.sentry.Sentry
import kotlinx.coroutines.tasks.await
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ProfileImageUploader {
    val TAG = ProfileImageUploader.javaClass.canonicalName

    /**
     * For a user id of 42 this gives <cacheDir>/uploadProfileImage/beaconforce_profile_42.png;
     * mkdirs creates the folder when it is missing and leaves an existing one as it is.
     */
    fun getProfileImageFile(cacheDir: File):File{
        val profileImageDir = File(cacheDir,"uploadProfileImage")
        profileImageDir.mkdirs()
        return File(profileImageDir,"beaconforce_profile_${FirestoreService.beaconforceUser.id}.png")
    }

    /**
     * Builds the same path, but any exception raised while building it is reported and turned into
     * null.
     */
    fun getProfileImageFileSafe(cacheDir: File):File?{
        var file:File? =null
        try{
            file = ProfileImageUploader.getProfileImageFile(cacheDir)
        }catch (ex:Exception) {
            Sentry.captureException(ex)
            ex.printStackTrace()
        }
        return file
    }

    /**
     * The file is returned even if the write threw; null comes back only when no path could be
     * built.
     */
    fun saveBitmapToFile(cacheDir: File,  bmp:Bitmap):File?{
        val file:File? = ProfileImageUploader.getProfileImageFileSafe(cacheDir)

        if(file != null) {
            var outStream: FileOutputStream? = null

            try {
                // write the compressed bitmap at the destination specified by filename.
                outStream = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            } catch (ex:Exception) {
                Sentry.captureException(ex)
                ex.printStackTrace()
            } finally {
                // Closing in finally releases the stream whether or not compress succeeded.
                if (outStream != null) {
                    try {
                        outStream.close()
                    } catch (ex:IOException) {
                        Sentry.captureException(ex)
                        ex.printStackTrace()
                    }
                }
            }
        }

        return file
    }

    /**
     * Returns an empty string when there is no network, no cached image or a failed upload. On
     * success it deletes the cached file, ignores the result of the delete and returns the URL.
     */
    suspend fun uploadImageIfFileExists(context: Context): String {

        //make sure network is connected
        if(!NetworkHelper.checkIfNetworkConnected(context))
            return ""
        var fileUri:Uri
        val cacheDir = context.cacheDir

        with(ProfileImageUploader) {
            val file = this.getProfileImageFile(cacheDir)

            if (file.exists()) {
                fileUri = Uri.fromFile(file)
            } else
                return ""
        }

        val downloadUrl = uploadImageTask(fileUri)
        if(downloadUrl.isNotEmpty())
            return this.getProfileImageFile(context.cacheDir).delete().let{ downloadUrl }

        return ""
    }


    suspend fun uploadImageTask(fileUri:Uri):String{
        val user = FirestoreService.firebaseUser

        if (user == null)
            return ""

        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference
        // Objects are keyed by the Firebase uid, so each new upload replaces the same
        // profiles/<uid>.png.
        val profileRef = storageRef.child("profiles/${FirestoreService.firebaseUser?.uid}.png")
        val metadata = StorageMetadata.Builder().setContentType("image/png")

       try {
            // Each await suspends until its task completes, so the download URL is requested only
            // after the upload has finished.
            profileRef.putFile(fileUri, metadata.build()).await()
            val profileUri = profileRef.downloadUrl.await()

            if (profileUri != null)
                return profileUri.toString()
            return ""

       }catch (ex:Exception){
            Log.e(TAG,ex.message ?: ex.toString())
            Sentry.captureException(ex)
        }

        return ""
    }
}
