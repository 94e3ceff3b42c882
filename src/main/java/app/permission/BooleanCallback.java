/*
 * Delivers a yes/no outcome, here whether the required permissions are granted.
 */
package app.permission;

public interface BooleanCallback {

    void onSuccess(Boolean success);

}
