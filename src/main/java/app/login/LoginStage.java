/*
 * The stages of the login screen; EmailLinkFailureListener returns the screen to EMAIL after a
 * failure.
 */
package app.login;

public enum LoginStage {
  EMAIL,
  LOADING,
  PASSWORD,
}
