package auth.api.internal;

public interface ResultCallback<T> {

   /**
    * Called with the result on success.
    *
    * @param result
    */
   void onSuccess(T result);

   /**
    * Called with an error message on failure.
    *
    * @param errorMessage
    */
   void onFailure(String errorMessage);
}
