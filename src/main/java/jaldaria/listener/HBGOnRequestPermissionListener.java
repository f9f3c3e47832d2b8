/*
 * Receives the result of a permission request, with the same arguments as the Android support
 * callback it links to.
 */
package jaldaria.listener;

public interface HBGOnRequestPermissionListener {
    /**
     * @param requestCode
     * @see android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])
     */
    public void onResult(int requestCode, String[] permissions, int[] grantResults );
}
