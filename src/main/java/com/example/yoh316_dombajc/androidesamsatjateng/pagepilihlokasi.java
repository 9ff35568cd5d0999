/*
 * Shows a map centered on the device and lets the user search nearby places by kind: an insurance
 * agency with a keyword, ATMs of the chosen banks, police, post offices or hospitals. The location
 * flow runs from onCreate to initMap, then onMapReady, which connects the client once permission
 * is held. From there onConnected asks for updates, and the first onLocationChanged centers the
 * camera and stops them. Each search handler writes the shared placeType and keyword fields,
 * checks hasLocation, reads the map's own location, and calls searchNearby. searchNearby builds
 * the Places nearby-search URL from those fields and hands the map and URL to PlacesSearchTask.
 * Clicks switch between the choice panel and the bottom panel.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import psi.bppd.jateng.sakpole.R;

public class pagepilihlokasi extends androidx.appcompat.app.AppCompatActivity implements
        com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener{

    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private LocationManager locationManager;
    com.google.android.gms.maps.GoogleMap map;
    com.google.android.gms.maps.model.Marker marker;

    /**
     * Radius in meters (50 km) placed in every search URL.
     */
    private int searchRadius = 50000;
    /**
     * placeType and keyword are shared between the handlers and buildSearchUrl. Each handler
     * overwrites them before searching, so a URL always reflects the last button pressed, even
     * when hasLocation then stops the search.
     */
    public String placeType = "";
    public String keyword = "";

    /**
     * Switches from the choice panel to the bottom panel and clears old markers. The map goes to
     * the task at index 0 and the URL at index 1.
     */
    private void searchNearby(double lat, double lon){
        findViewById(R.id.showpilihan).setVisibility(View.GONE);
        findViewById(R.id.panelbottom).setVisibility(View.VISIBLE);
        map.clear();
        String url = buildSearchUrl(lat,lon,placeType);
        Object dataTransfer[] = new Object[2];
        dataTransfer[0] = map;
        dataTransfer[1] = url;

        PlacesSearchTask placesSearchTask = new PlacesSearchTask();
        placesSearchTask.execute(dataTransfer);
    }

    /**
     * Only spaces in the keyword are escaped. For -6.99,110.42 with type atm and keyword "BNI|BPD
     * JAWA TENGAH", the query becomes
     * location=-6.99,110.42&radius=50000&type=atm&keyword=BNI|BPD%20JAWA%20TENGAH followed by the
     * sensor and key parameters. An empty keyword leaves "&keyword=" with no value.
     */
    private String buildSearchUrl(double lat, double lon, String placeType){

        String paramKeyword = keyword;

        String location = "location="+ lat +","+ lon;
        String radius = "&radius="+ searchRadius ;
        String param_placeType = "&type="+ placeType;
        String param_keyword = "&keyword="+ paramKeyword.replace(" ", "%20");
        String key = "&sensor=true&key=YOUR_GOOGLE_MAPS_API_KEY";

        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";

        return url + location + radius + param_placeType + param_keyword+key;
    }

    /**
     * The map arrives later in onMapReady, so this must run after setContentView.
     */
    private void initMap(){
        ((MapFragment) getFragmentManager().findFragmentById(R.id.idmaps)).getMapAsync(this);
    }

    /**
     * The null check creates the client only once, while connect() runs on every call, so the map
     * callback, the permission result and the settings button can each start the connection.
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
     * Returns true only when fine location is held. Otherwise it starts a request with code 99,
     * directly or after a rationale dialog, and returns false; the grant is handled in
     * onRequestPermissionsResult.
     */
    public boolean checkLocationPermission(){
        if(androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)){
                AlertDialog.Builder lokasiPopUp = new AlertDialog.Builder(this);
                lokasiPopUp.setTitle("PERMINTAAN IZIN LOKASI");
                lokasiPopUp.setMessage("SAKPOLE membutuhkan izin untuk mengakses lokasi anda.");
                lokasiPopUp.setCancelable(true);
                lokasiPopUp.setPositiveButton("LANJUTKAN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        androidx.core.app.ActivityCompat.requestPermissions(pagepilihlokasi.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                99);
                    }
                });
                lokasiPopUp.setNegativeButton("JANGAN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(pagepilihlokasi.this,MainActivity.class));
                    }
                });
                lokasiPopUp.create().show();
            }
            else{
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            // Returns false while the request is pending, so onResume skips the provider check
            // until a later resume.
            return false;
        }
        else
            return true;
    }

    /**
     * Reverses showpilihan; these two methods and searchNearby switch between the two panels.
     */
    public void closepilihan(View view) {
        findViewById(R.id.showpilihan).setVisibility(View.GONE);
        findViewById(R.id.panelbottom).setVisibility(View.VISIBLE);
    }

    public void gotoDataLokasiSamsat(View view) {
        startActivity(new Intent(this,pageinformasi.class));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagepilihlokasi);
        // initMap follows setContentView because it looks up the map fragment in this layout.
        initMap();
    }

    public void onMenuPressed(View view){
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map=googleMap;
        // From API 23 setup waits for the runtime grant, and onRequestPermissionsResult calls this
        // method again once it arrives; older versions grant at install.
        if(Build.VERSION.SDK_INT>=23){
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
        // The provider check runs only on a resume where permission is already held, because
        // checkLocationPermission launches the request when it is missing.
        if(checkLocationPermission()){
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                boolean isLocationGPS = false;
                boolean isLocationNet = false;
                // A provider whose query throws stays false, so it counts as disabled.
                try {
                    isLocationGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                }
                try {
                    isLocationNet = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e) {
                }

                // The prompt appears only when both providers are off.
                if (!isLocationGPS && !isLocationNet) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("APLIKASI INI MEMBUTUHKAN FASILITAS GPS !");
                    dialog.setPositiveButton("AKTIFKAN", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            buildApiClient();
                        }
                    });
                    dialog.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(pagepilihlokasi.this, MainActivity.class));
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
                // An empty result array counts as refused; only the single requested permission at
                // index 0 is checked.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        buildApiClient();
                    // A map that became ready before the grant gets its location layer now.
                    if (map != null) onMapReady(map);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Updates are removed while the client is still connected, and then the client is
        // disconnected.
        if (apiClient != null && apiClient.isConnected())
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        if (apiClient != null) apiClient.disconnect();
        super.onDestroy();
    }

    /** A search needs the map's location fix; until there is one the user is asked to wait. */
    private boolean hasLocation() {
        // getMyLocation is null until the location layer has a fix, and that layer is enabled only
        // in onMapReady with permission held. A false result returns to a caller that has already
        // changed placeType and keyword.
        if (map != null && map.getMyLocation() != null) return true;
        Toast.makeText(this, "Lokasi anda belum ditemukan, coba lagi sebentar.", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Requests fixes every second at balanced power; onLocationChanged keeps only the first.
        this.locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if(androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unlike the search handlers, a fix here only recenters the map at zoom 13; no search
        // starts until a button is pressed.
        map.clear();
        if(marker!=null){
            //Remove the old marker
            marker.remove();
        }

        LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(13));

        // Unregistering after the first fix stops the camera from snapping back to the user every
        // second while they browse results.
        if(apiClient!=null)
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Sets the insurance-agency type with its keyword, then searches around the map's own
     * location.
     */
    public void openPetaJR(View view) {
        placeType = "insurance_agency";
        keyword = "jasa raharja";
        if (!hasLocation()) return;
        // The location is read from the map twice, each time after hasLocation has confirmed it is
        // non-null.
        Double lat = map.getMyLocation().getLatitude();
        Double lon = map.getMyLocation().getLongitude();
        searchNearby(lat,lon);
    }


    /**
     * keyword is reset to empty before the dialog opens. Ticks are stored in the selected array
     * shared by the listeners, and "Tampilkan" joins the ticked names with "|" in list order, not
     * tick order: ticking BRI and then BNI gives "BNI|BRI". "Batal" leaves placeType set to "atm"
     * and keyword empty, with no search.
     */
    public void openDialogDaftarBank(View view) {

        placeType = "atm";
        final ArrayList<String> keywordPilihan = new ArrayList<String>();
        final String bankname[]={"BNI","BPD JAWA TENGAH","MANDIRI","BCA","BRI"};
        final boolean selected[]= {false,false,false,false,false};

        // Set default keyword
        keyword = "";

        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selected[i] = false;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Silahkan pilih bank : ");
        // Passing null for the checked items starts every entry unticked, matching selected; the
        // listener copies each tick into selected by index.
        builder.setMultiChoiceItems(bankname, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                selected[which] = isChecked;
            }
        }).setPositiveButton("Tampilkan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                for (int pos = 0; pos < selected.length; pos++) {
                    if (selected[pos]) {
                        // With no bank ticked, keyword stays empty and the search filters by the
                        // atm type alone.
                        if(keyword=="")   keyword= bankname[pos];
                        else keyword= keyword+"|"+bankname[pos];

                    }
                }
                Log.d("Result pilih bank = ",keyword);
                // Without a fix the search is skipped, but keyword keeps the joined names.
                if (!hasLocation()) return;
                Double lat = map.getMyLocation().getLatitude();
                Double lon = map.getMyLocation().getLongitude();
                searchNearby(lat,lon);
                dialogInterface.dismiss();
            }
        }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void openPetaPolisi(View view) {
        // An empty keyword leaves only the place type as the filter, here and in the post-office
        // and hospital handlers.
        placeType = "police";
        keyword = "";
        if (!hasLocation()) return;
        Double lat = map.getMyLocation().getLatitude();
        Double lon = map.getMyLocation().getLongitude();
        searchNearby(lat,lon);
    }

    /**
     * Hides the bottom panel and shows the choice panel; closepilihan or a search switches them
     * back.
     */
    public void showpilihan(View view) {
        findViewById(R.id.panelbottom).setVisibility(View.GONE);
        findViewById(R.id.showpilihan).setVisibility(View.VISIBLE);
    }

    public void openPetaPos(View view) {
        placeType = "post_office";
        keyword = "";
        if (!hasLocation()) return;
        Double lat = map.getMyLocation().getLatitude();
        Double lon = map.getMyLocation().getLongitude();
        searchNearby(lat,lon);
    }

    public void openPetaRS(View view) {
        placeType = "hospital";
        keyword = "";
        if (!hasLocation()) return;
        Double lat = map.getMyLocation().getLatitude();
        Double lon = map.getMyLocation().getLongitude();
        searchNearby(lat,lon);
    }
}
