/*
 * Finds the device's position and hands it to the Google Maps app as a search for nearby ATMs of
 * the bank named in the launching intent, or for post offices. onCreate checks Play services, then
 * loads the layout and asks for the map asynchronously. onMapReady builds and connects the
 * GoogleApiClient once fine location is granted, and onConnected asks for location updates. The
 * first onLocationChanged centers the map, stops the updates and launches the external search.
 * onResume drives the permission request and a prompt to turn on location providers, and a grant
 * under request code 99 re-runs the client and map setup.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import psi.bppd.jateng.sakpole.R;

public class pagelokasiatmterdekat extends androidx.appcompat.app.AppCompatActivity implements
        com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener{

    /**
     * Built once and reused; buildApiClient may be called again from the map callback, the
     * permission result and the settings button, and each call reconnects this same instance until
     * onDestroy disconnects it.
     */
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private LocationManager locationManager;
    /**
     * Set in onMapReady; onLocationChanged uses it to clear overlays and move the camera.
     */
    com.google.android.gms.maps.GoogleMap map;
    com.google.android.gms.maps.model.Marker marker;

    /**
     * The map arrives later in onMapReady, so this must run after setContentView has inflated the
     * fragment.
     */
    private void initMap(){
        ((MapFragment) getFragmentManager().findFragmentById(R.id.idmaps)).getMapAsync(this);
    }

    private void showInGoogleMaps(double latitude, double longitude, String placeName){
        // The point and zoom 13 center the search, and Uri.encode escapes the query; with the
        // query "ATM BNI" at -7.0,110.4 the URI is geo:-7.0,110.4?z=13&q=ATM%20BNI.
        Uri gmmIntentUri = Uri.parse("geo:"+ latitude +","+ longitude +"?z=13&q=" + Uri.encode(placeName));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW,gmmIntentUri);
        // Setting the package sends the view intent only to the Google Maps app instead of
        // offering a chooser.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * The null check creates the client only on the first call, but connect() is issued on every
     * call, so any of the three callers can start the connection that leads to onConnected.
     */
    protected synchronized void buildApiClient(){
        if(apiClient==null) {
            com.google.android.gms.common.api.GoogleApiClient.Builder apiBuilder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
            apiBuilder.addConnectionCallbacks(this);
            apiBuilder.addOnConnectionFailedListener(this);
            apiBuilder.addApi(com.google.android.gms.location.LocationServices.API);
            apiClient = apiBuilder.build();
        }
        if(apiClient!=null) apiClient.connect();

    }

    /**
     * Returns true only when fine location is already held. Otherwise it starts a request with
     * code 99, either directly or behind an explanation dialog when the system says a rationale
     * should be shown, and returns false. The answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission(){
        if(androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)){
                androidx.appcompat.app.AlertDialog.Builder lokasiPopUp = new androidx.appcompat.app.AlertDialog.Builder(this);
                lokasiPopUp.setTitle("PERMINTAAN IZIN LOKASI");
                lokasiPopUp.setMessage("SAKPOLE membutuhkan izin untuk mengakses lokasi anda.");
                lokasiPopUp.setCancelable(true);
                lokasiPopUp.setPositiveButton("LANJUTKAN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Code 99 must match the case in onRequestPermissionsResult, or the grant
                        // would not rebuild the client.
                        androidx.core.app.ActivityCompat.requestPermissions(pagelokasiatmterdekat.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                99);
                    }
                });
                lokasiPopUp.setNegativeButton("JANGAN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining opens MainActivity without finishing this activity, so it
                        // stays on the back stack.
                        startActivity(new Intent(pagelokasiatmterdekat.this,MainActivity.class));
                    }
                });
                lokasiPopUp.create().show();
            }
            else{
                androidx.core.app.ActivityCompat.requestPermissions(this,
                   new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                   99);
            }
            // Returns false even while a request is pending, so onResume skips the provider check
            // until a later resume finds the permission held.
            return false;
        }
        else
            return true;
    }

    /**
     * Returns true only for SUCCESS. A problem the user can fix shows the library's resolution
     * dialog with request code 0; any other problem shows a short toast. onCreate uses the result
     * to decide whether to load the layout at all.
     */
    public boolean checkPlayServices(){
        com.google.android.gms.common.GoogleApiAvailability googleApi = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int resultCode = googleApi.isGooglePlayServicesAvailable(this);
        if(resultCode!=ConnectionResult.SUCCESS){
            if(googleApi.isUserResolvableError(resultCode)){
                googleApi.getErrorDialog(this,resultCode,0).show();
            }
            else{
                Toast.makeText(this, "Can't Connect", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        else{
            return true;
        }
    }

    public void showNearbyBank(double lat,double longi){
        // Needs the "BANK" extra. "PT. POS" searches for "kantor pos"; any other bank for its ATMs.
        String namaBank = getIntent().getExtras().getString("BANK");
        String namaTempat ;

        // The match is exact: "PT. POS" gives "kantor pos", the extra "BRI" gives "ATM BRI", and
        // "PT. Pos" would give "ATM PT. Pos".
        if(namaBank.equals("PT. POS"))  namaTempat = "kantor pos";
        else                            namaTempat = "ATM " + namaBank;

        showInGoogleMaps(lat,longi,namaTempat);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without Play services no layout is set and initMap is skipped, so onMapReady never runs;
        // onResume still performs the permission and provider checks.
        if(checkPlayServices()) {
            setContentView(R.layout.activity_pagelokasiatmterdekat);
            initMap();
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map=googleMap;
        // From API 23 the client and map controls are set up only once the runtime grant is held;
        // if it is not yet granted, onRequestPermissionsResult calls this method again after the
        // grant. Older versions grant at install, so setup happens at once.
        if(Build.VERSION.SDK_INT>=23){
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildApiClient();
                map.setMyLocationEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setMapToolbarEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setRotateGesturesEnabled(true);
                map.getUiSettings().setZoomGesturesEnabled(true);
                map.getUiSettings().setScrollGesturesEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
            }
        }
        else{
            buildApiClient();
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // checkLocationPermission both tests the permission and, when it is missing, launches the
        // request. The provider check below runs only on a resume where the permission is already
        // held.
        if(checkLocationPermission()){
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Each flag stays false if its query throws, so a provider that cannot be queried
                // counts as disabled.
                boolean isLocationGPS = false;
                boolean isLocationNet = false;
                try {
                    isLocationGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                }
                try {
                    isLocationNet = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e) {
                }

                // The prompt appears only when GPS and network are both off; either provider alone
                // is enough to continue.
                if (!isLocationGPS && !isLocationNet) {
                    androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                    dialog.setMessage("APLIKASI INI MEMBUTUHKAN FASILITAS GPS !");
                    dialog.setPositiveButton("AKTIFKAN", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // buildApiClient runs as soon as the settings screen is launched, not
                            // after the user returns from it.
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            buildApiClient();
                        }
                    });
                    dialog.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(pagelokasiatmterdekat.this, MainActivity.class));
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 99: {
                // An empty result array, as from an interrupted request, counts as refused; only
                // index 0 is checked because a single permission was requested.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        buildApiClient();
                    // A map that became ready before the grant gets its location layer now.
                    if (map != null) onMapReady(map);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Updates are removed first, while the client is still connected, and then any client that
        // was built is disconnected.
        if (apiClient != null && apiClient.isConnected())
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        if (apiClient != null) apiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Connection failures and suspensions are ignored: no message is shown and no fix arrives, so
     * the external search is never launched.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Asks for fixes every second at balanced power, but only the first fix is used, because
        // onLocationChanged unregisters right away.
        this.locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // requestLocationUpdates needs the fine-location grant; without it no updates are
        // requested and the search never starts.
        if(androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Clears earlier overlays, then centers the map on the fix at zoom 13 before leaving for
        // the Maps app.
        map.clear();
        if(marker!=null){
            //Remove the old marker
            marker.remove();
        }

        LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(13));

        // Removing updates after the first fix makes this a one-shot lookup; otherwise the Maps
        // app would be launched again about every second.
        if(apiClient!=null)
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);

        // showNearbyBank starts another activity, leaving this one in the background.
        showNearbyBank(location.getLatitude(),location.getLongitude());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
