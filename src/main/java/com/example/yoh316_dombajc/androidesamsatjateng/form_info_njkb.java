/*
 * Lets the user pick a vehicle's wheel count, brand, kind and type through four cascading search
 * dialogs, then fetches and shows a table of years and sale values for the chosen type. Each
 * dialog starts an AsyncTask that requests a JSON array, using the ids already chosen as query
 * values, fills an item list and puts a fresh adapter on the dialog's list. Picking a row writes
 * its id and name into form TextViews and clears every choice below it. Those TextViews are the
 * only record of the selection, and later tasks read them back to build their URLs. Every request
 * carries a key parameter made by AES-encrypting a fixed text under a SHA-256-derived key. The
 * info task's JSON object either raises an alert or swaps the form scroll view for the result
 * scroll view and rebuilds the result table.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;

/**
 * The list, search, close-button and loading-view fields point at whichever selection dialog was
 * opened last, because every openSearch method reassigns them. A load task therefore touches the
 * views that these fields hold at the moment its callbacks run.
 */
public class form_info_njkb extends AppCompatActivity {
    // url returning a JSON object
    String urlInfo = "http://server.example:88/esamnas/einfonjkb.php";
    // urls returning JSON arrays
    String urlJmlRoda = "http://server.example:88/esamnas/json_rows_jml_roda_page_njkb.php";
    String urlMerk = "http://server.example:88/esamnas/json_rows_merk_page_njkb.php";
    String urlJenis = "http://server.example:88/esamnas/json_rows_jenis_page_njkb.php";
    String urlTipe = "http://server.example:88/esamnas/json_rows_tipe_page_njkb.php";

    // views of the form
    TextView tableYearCell, labelJmlRoda, labelMerk, labelJenis, labelTipe, nmJenisView, nmMerkView, nmTipeView, jmlRodaView, idRodaView, idMerkView, idJenisView, idTipeView, headerSpacerView;
    TextView tablePriceCell;
    TableLayout tableResult;
    TableRow dataRow, dividerRow;
    SearchView merkSearch, tipeSearch, jenisSearch, jmlRodaSearch;
    Button pageInfoButton, prosesButton, closeButton, reSearchButton;
    ListView merkList, tipeList, jenisList, jmlRodaList;
    RelativeLayout loadingLayout;

    Typeface typeface;
    JmlRodaAdapter jmlRodaAdapter;
    MerkKendAdapter merkAdapter;
    JenisAdapter jenisAdapter;
    TipeAdapter tipeAdapter;
    /**
     * Each list is replaced by a new ArrayList inside its load task only after a 200 response with
     * a body arrives, and onPostExecute hands it to a new adapter. After a failed request the
     * previous contents stay and are shown again.
     */
    ArrayList<ItemPair> jmlRodaItems = new ArrayList<ItemPair>();
    ArrayList<MerkKendItem> merkItems = new ArrayList<MerkKendItem>();
    ArrayList<JenisItem> jenisItems = new ArrayList<JenisItem>();
    ArrayList<TipeItem> tipeItems = new ArrayList<TipeItem>();
    ScrollView formScroll, resultScroll;
    /**
     * secretText is the plaintext and secretSalt is the string hashed into the AES key. Every
     * request appends encrypt(secretText, secretSalt), URL-encoded, as its key parameter.
     */
    String secretText = "SECRET_TEXT_PLACEHOLDER", secretSalt = "SECRET_KEY_PLACEHOLDER";

    //for connection
    private String encrypt(String input, String strKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is rebuilt from strKey on every call. The bare "AES" transformation leaves the
        // mode and padding to the provider's defaults, and input is turned into bytes with the
        // platform default charset.
        SecretKeySpec key = sha256Key(strKey);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] cipherText = cipher.doFinal(input.getBytes());
        // Base64.DEFAULT wraps long output and ends it with a newline, so every caller passes the
        // result through URLEncoder before putting it into a query string.
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    /**
     * Hashes the UTF-8 bytes of strKey with SHA-256. The 32-byte digest is used directly as an
     * AES-256 key, so any string, including an empty one, gives a key of valid length.
     */
    private SecretKeySpec sha256Key(String strKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytesOfMessage = strKey.getBytes("UTF-8");
        digest.update(bytesOfMessage, 0, bytesOfMessage.length);
        byte[] key = digest.digest();
        return new SecretKeySpec(key, "AES");
    }


    /**
     * Binds the form views, applies the bundled font to the labels and chosen-value views, and
     * wires the re-search, proses and page-info buttons. The selection dialogs are opened by the
     * public openSearch methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_info_njkb);
        Typeface open1 = Typeface.createFromAsset(getAssets(), "fonts/Limelight.ttf");
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ColabReg.ttf");
        TextView titleScreen = (TextView) findViewById(R.id.txt_title);


        labelJmlRoda = (TextView) findViewById(R.id.txt_jml_roda);
        labelJmlRoda.setTypeface(typeface);

        labelMerk = (TextView) findViewById(R.id.txt_merk_kend);
        labelMerk.setTypeface(typeface);

        labelJenis = (TextView) findViewById(R.id.txt_jenis_kend);
        labelJenis.setTypeface(typeface);

        labelTipe = (TextView) findViewById(R.id.txt_tipe_kend);
        labelTipe.setTypeface(typeface);

        jmlRodaView = (TextView) findViewById(R.id.result_jml_roda);
        jmlRodaView.setTypeface(typeface);

        nmMerkView = (TextView) findViewById(R.id.result_nm_merk);
        nmMerkView.setTypeface(typeface);

        nmJenisView = (TextView) findViewById(R.id.result_nm_jenis);
        nmJenisView.setTypeface(typeface);

        nmTipeView = (TextView) findViewById(R.id.result_nm_tipe);
        nmTipeView.setTypeface(typeface);

        // These views hold the ids of the current choices. An empty text means nothing is chosen
        // at that level, and both the openSearch checks and the load tasks rely on that.
        idRodaView = (TextView) findViewById(R.id.result_id_roda);
        idMerkView = (TextView) findViewById(R.id.result_id_merk);
        idJenisView = (TextView) findViewById(R.id.result_id_jenis);
        idTipeView = (TextView) findViewById(R.id.result_id_tipe);

        final LinearLayout btnProsesLayout = (LinearLayout) findViewById(R.id.lay_btn_proses);
        formScroll = (ScrollView) findViewById(R.id.lay_form);
        resultScroll = (ScrollView) findViewById(R.id.lay_result);

        reSearchButton = (Button) findViewById(R.id.re_search);
        // Goes back to the form without clearing any choice, so the user can change one level and
        // press proses again.
        reSearchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                formScroll.setVisibility(View.VISIBLE);
                resultScroll.setVisibility(View.GONE);
            }
        });

        prosesButton = (Button) findViewById(R.id.btn_proses);
        prosesButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                DialogHelper dialogHelper = new DialogHelper(form_info_njkb.this);

                // Only the brand and type ids are checked. A type can be picked only after wheel
                // count, brand and kind, and each earlier pick clears the type, so a non-empty
                // type id means every level is set.
                if(idMerkView.getText().toString().length() > 0){
                    if(idTipeView.getText().toString().length() > 0){
                        try {

                            // param1 is the kind, brand and type ids joined with no separator; for
                            // example kind "2", brand "15" and type "301" give "215301". param2 is
                            // the type name with spaces turned into underscores. This copy is only
                            // logged and has no key.
                            String url = urlInfo + "?param1=" + idJenisView.getText().toString() + idMerkView.getText().toString() + idTipeView.getText().toString() + "&param2=" + nmTipeView.getText().toString().replace(" ", "_");
                            Log.i("Url ", url);

                            // The URL actually sent differs from the logged one in two ways:
                            // param2 is URL-encoded and the encrypted key is appended. The id
                            // parts are inserted as they are.
                            new InfoLoadTask(form_info_njkb.this).execute(urlInfo + "?param1=" + idJenisView.getText().toString() + idMerkView.getText().toString() + idTipeView.getText().toString() + "&param2=" + URLEncoder.encode(nmTipeView.getText().toString().replace(" ", "_"), "UTF-8") + "&key=" + URLEncoder.encode(encrypt(secretText, secretSalt).toString(), "UTF-8"));
                        }catch(Exception e1){
                            // Any failure while building the URL, such as an exception from
                            // encrypt, is only printed, and no request is sent.
                            e1.printStackTrace();
                        }


                    }else{
                        dialogHelper.showAlert("Silahkan Pilih Tipe Kendaraan anda !");
                    }
                }else{
                    dialogHelper.showAlert("Silahkan Pilih Merk Kendaraan anda !");
                }

            }
        });

        pageInfoButton = (Button) findViewById(R.id.btn_page_info);
        pageInfoButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Ends this activity without keeping any selection.
                form_info_njkb.this.finish();
            }
        });
    }

    /**
     * Opens the kind dialog only after a wheel count and a brand are chosen, because JenisLoadTask
     * sends both ids. Otherwise an alert names the first missing level.
     */
    public void openSearch_jenis(View view){
        DialogHelper dialogHelper = new DialogHelper(form_info_njkb.this);
        if(idRodaView.getText().toString().length()==0){
            dialogHelper.showAlert("Silahkan Pilih Salah Satu Jumlah Roda");
        }else{
            if(idMerkView.getText().toString().length()==0){
                dialogHelper.showAlert("Silahkan Pilih Salah Satu Merek Kendaraan");
            }else{
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.layout_popup_pilih_jenis_kend, null);
                dialogBuilder.setView(dialogView);
                // The list, close button and loading view are stored in fields before the task
                // starts. execute() runs onPreExecute at once on this thread, and onPreExecute
                // reads loadingLayout and jenisList.
                jenisList = (ListView) dialogView.findViewById(R.id.list_item_jenis);
                closeButton = (Button) dialogView.findViewById(R.id.btn_close);

                loadingLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_loading);

                jenisList.setTextFilterEnabled(true);

                jenisSearch = (SearchView) dialogView.findViewById(R.id.input_search_jenis);

                new JenisLoadTask(form_info_njkb.this).execute();

                final AlertDialog alert = dialogBuilder.create();
                alert.show();
                closeButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        alert.dismiss();
                    }
                });

                jenisSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                    }
                });

                jenisSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {

                        // The adapter stays null until the first kind load finishes, so typing
                        // before then does nothing. After that, the trimmed text filters the
                        // adapter's rows.
                        if (jenisAdapter == null) {
                            return true;
                        }
                        jenisAdapter.getFilter().filter(s.toString().trim());
                        jenisList.invalidate();


                        return true;
                    }
                });

                jenisList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Values are read from the clicked row's own TextViews rather than from
                        // jenisItems, so the choice stays correct while the list is filtered.
                        // Choosing a kind clears the type, whose options depend on the kind.
                        nmJenisView.setText(((TextView)view.findViewById(R.id.item_nm_jenis_kend)).getText().toString());
                        idJenisView.setText(((TextView)view.findViewById(R.id.item_id_jenis_kend)).getText().toString());
                        idTipeView = (TextView) findViewById(R.id.result_id_tipe);
                        idTipeView.setText("");
                        nmTipeView = (TextView) findViewById(R.id.result_nm_tipe);
                        nmTipeView.setText("");

                        alert.dismiss();
                    }
                });
            }
        }
    }

    /**
     * The wheel count is the first level, so this dialog opens without any checks and its task
     * sends no selection value.
     */
    public void openSearch_jml_roda(View view){
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_popup_pilih_jml_roda, null);
        dialogBuilder.setView(dialogView);
        jmlRodaList = (ListView) dialogView.findViewById(R.id.list_item_jml_roda);
        closeButton = (Button) dialogView.findViewById(R.id.btn_close);

        loadingLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_loading);

        jmlRodaList.setTextFilterEnabled(true);

        jmlRodaSearch = (SearchView) dialogView.findViewById(R.id.input_search_jml_roda);

        // The dialog's views are already stored in fields, which JmlRodaLoadTask's onPreExecute
        // needs as soon as execute() is called.
        new JmlRodaLoadTask(form_info_njkb.this).execute();

        final AlertDialog alert = dialogBuilder.create();
        alert.show();
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                alert.dismiss();
            }
        });

        jmlRodaSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });

        jmlRodaSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (jmlRodaAdapter == null) {
                    return true;
                }
                jmlRodaAdapter.getFilter().filter(s.toString().trim());
                jmlRodaList.invalidate();


                return true;
            }
        });

        jmlRodaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A new wheel count makes every lower choice stale, so the brand, kind and type
                // ids and names are all cleared.
                jmlRodaView.setText(((TextView)view.findViewById(R.id.item_jml_roda)).getText().toString());
                idRodaView.setText(((TextView)view.findViewById(R.id.item_id_jml_roda)).getText().toString());
                idMerkView = (TextView) findViewById(R.id.result_id_merk);
                idMerkView.setText("");
                nmMerkView = (TextView) findViewById(R.id.result_nm_merk);
                nmMerkView.setText("");
                idJenisView = (TextView) findViewById(R.id.result_id_jenis);
                idJenisView.setText("");
                nmJenisView = (TextView) findViewById(R.id.result_nm_jenis);
                nmJenisView.setText("");
                idTipeView = (TextView) findViewById(R.id.result_id_tipe);
                idTipeView.setText("");
                nmTipeView = (TextView) findViewById(R.id.result_nm_tipe);
                nmTipeView.setText("");

                alert.dismiss();
            }
        });

    }




    /**
     * Opens the brand dialog only once a wheel count is chosen, because MerkLoadTask sends that id
     * as its param value.
     */
    public void openSearch_merk(View view){
        DialogHelper dialogHelper = new DialogHelper(form_info_njkb.this);
        if(idRodaView.getText().toString().length()==0){
            dialogHelper.showAlert("Silahkan Pilih Salah Satu Jumlah Roda");
        }else{
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_popup_pilih_merk_kend, null);
            dialogBuilder.setView(dialogView);
            merkList = (ListView) dialogView.findViewById(R.id.list_item_merk);
            closeButton = (Button) dialogView.findViewById(R.id.btn_close);

            loadingLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_loading);

            merkList.setTextFilterEnabled(true);

            merkSearch = (SearchView) dialogView.findViewById(R.id.input_search_merk);

            // MerkLoadTask reads idRodaView when it builds its URL, and the check just above has
            // made sure it is non-empty.
            new MerkLoadTask(form_info_njkb.this).execute();

            final AlertDialog alert = dialogBuilder.create();
            alert.show();
            closeButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    alert.dismiss();
                }
            });

            merkSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                }
            });

            merkSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {

                    if (merkAdapter == null) {
                        return true;
                    }
                    merkAdapter.getFilter().filter(s.toString().trim());
                    merkList.invalidate();


                    return true;
                }
            });

            merkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    // Choosing a brand keeps the wheel count and clears kind and type, since both
                    // depend on the brand.
                    nmMerkView = (TextView) findViewById(R.id.result_nm_merk);
                    nmMerkView.setText(((TextView)view.findViewById(R.id.item_nm_merk_kend)).getText().toString());
                    idMerkView = (TextView) findViewById(R.id.result_id_merk);
                    idMerkView.setText(((TextView)view.findViewById(R.id.item_id_merk_kend)).getText().toString());
                    idJenisView = (TextView) findViewById(R.id.result_id_jenis);
                    idJenisView.setText("");
                    nmJenisView = (TextView) findViewById(R.id.result_nm_jenis);
                    nmJenisView.setText("");
                    idTipeView = (TextView) findViewById(R.id.result_id_tipe);
                    idTipeView.setText("");
                    nmTipeView = (TextView) findViewById(R.id.result_nm_tipe);
                    nmTipeView.setText("");

                    alert.dismiss();
                }
            });

        }
    }

    /**
     * Opens the type dialog only when wheel count, brand and kind are all chosen. They are checked
     * in that order, so the alert names the first missing level. TipeLoadTask sends all three ids.
     */
    public void openSearch_tipe(View view){
        DialogHelper dialogHelper = new DialogHelper(form_info_njkb.this);
        if(idRodaView.getText().toString().length()==0){
            dialogHelper.showAlert("Silahkan Pilih Salah Satu Jumlah Roda");
        }else{
            if(idMerkView.getText().toString().length()==0){
                dialogHelper.showAlert("Silahkan Pilih Salah Satu Merek Kendaraan");
            }else{
                if(idJenisView.getText().toString().length() ==0){
                    dialogHelper.showAlert("Silahkan Pilih Salah Satu Jenis Kendaraan");
                }else{
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = this.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.layout_popup_pilih_tipe_kend, null);
                    dialogBuilder.setView(dialogView);
                    tipeList = (ListView) dialogView.findViewById(R.id.list_item_tipe);
                    closeButton = (Button) dialogView.findViewById(R.id.btn_close);
                    loadingLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_loading);

                    tipeList.setTextFilterEnabled(true);

                    tipeSearch = (SearchView) dialogView.findViewById(R.id.input_search_tipe);
                    tipeSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {

                        }
                    });

                    tipeSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {

                            if (tipeAdapter == null) {
                                return true;
                            }
                            tipeAdapter.getFilter().filter(s.toString().trim());
                            tipeList.invalidate();


                            return true;
                        }
                    });

                    // Here the search listeners are attached before the task starts. The order
                    // does not matter, because onQueryTextChange tests tipeAdapter for null.
                    new TipeLoadTask(form_info_njkb.this).execute();

                    final AlertDialog alert = dialogBuilder.create();
                    alert.show();
                    closeButton.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            alert.dismiss();
                        }
                    });

                    tipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            // Picking a type sets only the type id and name, since no level lies
                            // below it. After this the proses button's checks pass.
                            idTipeView = (TextView) findViewById(R.id.result_id_tipe);
                            nmTipeView = (TextView) findViewById(R.id.result_nm_tipe);
                            nmTipeView.setText(((TextView)view.findViewById(R.id.item_nm_tipe_kend)).getText().toString());
                            nmTipeView.setTypeface(typeface);
                            idTipeView.setText(((TextView)view.findViewById(R.id.item_id_tipe_kend)).getText().toString());

                            alert.dismiss();
                        }
                    });
                }

            }
        }

    }

    /**
     * Fetches the wheel-count options each time the dialog opens. onPreExecute hides the list
     * behind the loading view, doInBackground fills jmlRodaItems, and onPostExecute shows the list
     * with a new adapter over whatever jmlRodaItems holds at that point.
     */
    private class JmlRodaLoadTask extends AsyncTask<Void, Void, Void> {
        String response;
        public Context context;

        public JmlRodaLoadTask(Context context) {
            this.context = context;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try{
                // The client gets the full URL, key included. Only its send, status, body and
                // reason-phrase calls are used here.
                FormPostClient client = new FormPostClient(urlJmlRoda + "?key=" + URLEncoder.encode(encrypt(secretText, secretSalt).toString(), "UTF-8"));

                try {
                    client.send();
                    // A non-200 status shows the client's reason phrase in a toast. The toast is
                    // posted with runOnUiThread because doInBackground runs off the UI thread.
                    if(client.getStatusCode() == 200) {
                        response = client.getResponseBody();
                        if(response != null){
                            try {

                                JSONArray json = new JSONArray(response);
                                // The list is replaced only once a non-null body is in hand. Items
                                // added before a JSON error stay in the new list.
                                jmlRodaItems = new ArrayList<ItemPair>();

                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject item = json.getJSONObject(i);
                                    // Each object needs the "kode" and "jml_roda" strings. If a
                                    // key is missing, a JSONException ends the loop and the error
                                    // message is shown in a toast.
                                    String id = item.getString("kode").toString();
                                    String nm = item.getString("jml_roda").toString();

                                    ItemPair mylist = new ItemPair(id, nm);
                                    jmlRodaItems.add(mylist);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }
                    }else{
                        form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, client.getReasonPhrase(), Toast.LENGTH_SHORT).show());
                    }
                } catch (Exception e) {
                    // Other failures from the client are only printed. onPostExecute still runs
                    // and shows the current list.
                    e.printStackTrace();
                }


            }catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
            jmlRodaList.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingLayout.setVisibility(View.GONE);
            jmlRodaList.setVisibility(View.VISIBLE);
            // The adapter is rebuilt after every load, so the SearchView filter in
            // openSearch_jml_roda works on the latest items.
            jmlRodaAdapter = new JmlRodaAdapter(form_info_njkb.this, R.layout.list_item_jml_roda, jmlRodaItems);
            jmlRodaList.setAdapter(jmlRodaAdapter);
        }
    }

    /**
     * Follows the same flow as JmlRodaLoadTask, but for brands. The chosen wheel-count id is sent
     * as the param query value.
     */
    private class MerkLoadTask extends AsyncTask<Void, Void, Void> {
        String response;
        public Context context;

        public MerkLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // The wheel-count id is inserted as it is, and only the key is URL-encoded.
                FormPostClient client = new FormPostClient(urlMerk + "?param=" + idRodaView.getText().toString() + "&key=" + URLEncoder.encode(encrypt(secretText, secretSalt).toString(), "UTF-8"));
                try {
                    client.send();
                    if(client.getStatusCode() == 200) {
                        response = client.getResponseBody();
                        if(response !=null){
                            try {
                                JSONArray json = new JSONArray(response);
                                merkItems = new ArrayList<MerkKendItem>();

                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject item = json.getJSONObject(i);

                                    // Each brand object needs the "id_merk_kend" and
                                    // "nm_merk_kend" strings.
                                    String id = item.getString("id_merk_kend").toString();
                                    String nm = item.getString("nm_merk_kend").toString();

                                    MerkKendItem mylist = new MerkKendItem(id, nm);
                                    merkItems.add(mylist);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }

                    }else{
                        form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, client.getReasonPhrase(), Toast.LENGTH_SHORT).show());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try{
                // Logs the request URL without the key. The try keeps a logging failure from
                // stopping the load.
                Log.i("sakpole ", urlMerk + "?param=" + idRodaView.getText().toString());
            }catch(Exception e){
                e.printStackTrace();
            }

            loadingLayout.setVisibility(View.VISIBLE);
            merkList.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingLayout.setVisibility(View.GONE);
            // merkAdapter is replaced here, so later typing filters the newly loaded brands.
            merkList.setVisibility(View.VISIBLE);
            merkAdapter = new MerkKendAdapter(form_info_njkb.this, R.layout.list_item_merk_kend, merkItems);
            merkList.setAdapter(merkAdapter);
        }
    }

    /**
     * Loads the kinds for the chosen brand, sent as param1, and wheel count, sent as param2. The
     * parameter order differs from TipeLoadTask, which sends the wheel count first.
     */
    private class JenisLoadTask extends AsyncTask<Void, Void, Void> {
        String response;
        public Context context;

        public JenisLoadTask(Context context) {
            this.context = context;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try{
                FormPostClient client = new FormPostClient(urlJenis + "?param1=" + idMerkView.getText().toString() + "&param2=" + idRodaView.getText().toString() + "&key=" + URLEncoder.encode(encrypt(secretText, secretSalt).toString(), "UTF-8"));
                try {
                    client.send();
                    if(client.getStatusCode() == 200) {
                        response = client.getResponseBody();
                        if(response !=null){
                            try {
                                JSONArray json = new JSONArray(response);
                                jenisItems = new ArrayList<JenisItem>();

                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject item = json.getJSONObject(i);

                                    // Each kind object needs the "id_jenis_kend" and
                                    // "nm_jenis_kend" strings.
                                    String id = item.getString("id_jenis_kend").toString();
                                    String nm = item.getString("nm_jenis_kend").toString();

                                    JenisItem mylist = new JenisItem(id,nm);
                                    jenisItems.add(mylist);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }

                    }else{
                        form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, client.getReasonPhrase(), Toast.LENGTH_SHORT).show());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
            jenisList.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingLayout.setVisibility(View.GONE);
            jenisList.setVisibility(View.VISIBLE);
            jenisAdapter= new JenisAdapter(form_info_njkb.this, R.layout.list_item_jenis_kend, jenisItems);
            jenisList.setAdapter(jenisAdapter);

        }
    }

    /**
     * Loads the types with param1 as the wheel count, param2 as the brand and param3 as the kind,
     * all taken from the id views when the URL is built.
     */
    private class TipeLoadTask extends AsyncTask<Void, Void, Void> {
        String response;
        public Context context;

        public TipeLoadTask(Context context) {
            this.context = context;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try{
                FormPostClient client = new FormPostClient(urlTipe + "?param1=" + idRodaView.getText().toString() + "&param2=" + idMerkView.getText().toString() + "&param3=" + idJenisView.getText().toString() + "&key=" + URLEncoder.encode(encrypt(secretText, secretSalt).toString(), "UTF-8"));
                try {
                    client.send();
                    if(client.getStatusCode() == 200) {
                        response = client.getResponseBody();
                        if(response !=null){
                            try {
                                JSONArray json = new JSONArray(response);
                                tipeItems = new ArrayList<TipeItem>();

                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject item = json.getJSONObject(i);

                                    // Each type object needs the "id_type_kend" and "nm_type_kend"
                                    // strings.
                                    String id = item.getString("id_type_kend").toString();
                                    String nm = item.getString("nm_type_kend").toString();

                                    TipeItem mylist = new TipeItem(id,nm);
                                    tipeItems.add(mylist);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }

                    }else{
                        form_info_njkb.this.runOnUiThread(() -> Toast.makeText(this.context, client.getReasonPhrase(), Toast.LENGTH_SHORT).show());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
            tipeList.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingLayout.setVisibility(View.GONE);
            tipeList.setVisibility(View.VISIBLE);
            tipeAdapter= new TipeAdapter(form_info_njkb.this, R.layout.list_item_tipe_kend, tipeItems);
            tipeList.setAdapter(tipeAdapter);

        }
    }

    /**
     * Runs the final lookup. doInBackground downloads the body of the URL passed to execute as a
     * string, and onPostExecute parses it on the UI thread while a non-cancelable progress dialog
     * is shown.
     */
    private class InfoLoadTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        Context context;

        public InfoLoadTask(Context ctx){
            this.context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection connection = null;
            BufferedReader bufferReader = null;

            try{
                // HttpURLConnection uses GET by default. Connecting and reading each wait at most
                // 10 seconds before throwing an IOException, and getInputStream also throws one
                // for an HTTP error status.
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                bufferReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // readLine drops the line terminators, so the lines are joined with nothing
                // between them.
                while((line = bufferReader.readLine()) != null){
                    buffer.append(line);
                }

                // The finally block still disconnects and closes the reader after this return.
                return buffer.toString();

            }catch(MalformedURLException ex){
                ex.printStackTrace();
                form_info_njkb.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }catch(IOException ex){
                ex.printStackTrace();
                form_info_njkb.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }finally{

                // The connection is closed before the reader. A failure while closing is shown in
                // a toast but does not change the value already returned.
                if(connection != null){
                    connection.disconnect();
                }

                try{
                    if(bufferReader != null){
                        bufferReader.close();
                    }
                }catch(IOException ex){
                    ex.printStackTrace();
                    form_info_njkb.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            // This is reached only after a caught exception. The null tells onPostExecute to skip
            // parsing.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // after completing execution
            // you will get data from JSon and
            // print it in your TextView
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // the request failed and its error was already shown
            if (response == null) {
                return;
            }

            try{
                DialogHelper dialogHelper = new DialogHelper(form_info_njkb.this);
                JSONObject responseJSON = new JSONObject(response);
                // Sts 0 means the lookup found nothing: Msg is shown and the form stays visible.
                // Any other value switches to the result view. Sts 901 also shows Msg but still
                // fills the result from Row and Rows.
                if(Integer.parseInt(responseJSON.getString("Sts").toString()) == 0){
                    dialogHelper.showAlert(responseJSON.getString("Msg"));
                }else{
                    formScroll.setVisibility(View.GONE);
                    resultScroll.setVisibility(View.VISIBLE);
                    if(Integer.parseInt(responseJSON.getString("Sts").toString()) == 901) {
                        dialogHelper.showAlert(responseJSON.getString("Msg"));
                    }
                    // Row carries the names of the kind, brand and type as the server returns
                    // them, and these are shown in place of the form's copies.
                    JSONObject row= responseJSON.getJSONObject("Row");


                    // These locals hide the form fields of the same name and point at the result
                    // screen's views, so the names shown on the form are left unchanged.
                    TextView nmJenisView = (TextView) findViewById(R.id.result_jenis_kend);
                    nmJenisView.setText(row.getString("nm_jenis_kend"));
                    nmJenisView.setTypeface(typeface);

                    TextView nmMerkView = (TextView) findViewById(R.id.result_merk_kend);
                    nmMerkView.setText(row.getString("nm_merk_kend"));
                    nmMerkView.setTypeface(typeface);

                    TextView nmTipeView = (TextView) findViewById(R.id.result_tipe_kend);
                    nmTipeView.setText(row.getString("nm_type_kend"));
                    nmTipeView.setTypeface(typeface);


                    // Each object in Rows needs the "thn_buat" and "nilai_jual" strings.
                    JSONArray rows= responseJSON.getJSONArray("Rows");

                    // initialize table
                    tableResult = (TableLayout) findViewById(R.id.result_table_njkb);
                    // Clearing first keeps repeated lookups from stacking one table on another.
                    tableResult.removeAllViews();

                    headerSpacerView = null;
                    JSONObject rowDetail;
                    // j starts at -1, so the first pass builds the header row and passes 0 to
                    // rows.length()-1 build data rows. With 3 rows the table gets a header, 3 data
                    // rows and a divider after each data row, 7 children in all.
                    for(int j = -1; j < rows.length(); j++){
                        if(j > -1){
                            rowDetail = rows.getJSONObject(j);
                        }else{
                            headerSpacerView = new TextView(context);
                            headerSpacerView.setText("");
                            rowDetail = null;
                        }
                        // Year
                        tableYearCell = new TextView(context);
                        // A width of 0 with weight 1 splits each row evenly between the year cell
                        // and the value cell.
                        tableYearCell.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                        tableYearCell.setPadding(5, 15, 15, 15);
                        tableYearCell.setGravity(Gravity.CENTER);
                        if(j == -1){
                            tableYearCell.setText("Tahun Buat");
                            tableYearCell.setBackgroundColor(Color.parseColor("#f4cc66"));
                            tableYearCell.setTextColor(Color.parseColor("#262626"));
                            tableYearCell.setTypeface(tableYearCell.getTypeface(), Typeface.BOLD);
                        }else{
                            tableYearCell.setBackgroundColor(Color.parseColor("#f4f4f4"));
                            tableYearCell.setText(rowDetail.getString("thn_buat"));
                            tableYearCell.setTextColor(Color.parseColor("#262626"));
                            tableYearCell.setTypeface(typeface);
                        }


                        // Price (amount)
                        tablePriceCell = new TextView(context);
                        tablePriceCell.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                        tablePriceCell.setPadding(5, 15, 15, 15);

                        if(j == -1){
                            tablePriceCell.setText("Nilai Jual (Rupiah)");
                            tablePriceCell.setBackgroundColor(Color.parseColor("#f4cc66"));
                            tablePriceCell.setTextColor(Color.parseColor("#262626"));
                            tablePriceCell.setGravity(Gravity.CENTER);
                            tablePriceCell.setTypeface(tablePriceCell.getTypeface(), Typeface.BOLD);
                        }else{
                            tablePriceCell.setBackgroundColor(Color.parseColor("#f4f4f4"));
                            // An empty nilai_jual is shown as "0". Any other value is displayed as
                            // received, right-aligned.
                            String nilai_jual = rowDetail.getString("nilai_jual").length() == 0 ? "0" : rowDetail.getString("nilai_jual");
                            tablePriceCell.setText(nilai_jual);
                            tablePriceCell.setTextColor(Color.parseColor("#262626"));
                            tablePriceCell.setGravity(Gravity.RIGHT);
                            tablePriceCell.setTypeface(typeface);
                        }

                        dataRow = new TableRow(context);
                        // Row ids run from 0 for the header to rows.length() for the last data
                        // row.
                        dataRow.setId(j + 1);
                        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        params.setMargins(1, 1, 1, 1);
                        dataRow.setPadding(0, 0, 0, 0);
                        dataRow.setLayoutParams(params);
                        dataRow.addView(tableYearCell);
                        dataRow.addView(tablePriceCell);
                        tableResult.addView(dataRow, params);

                        // No divider follows the header; each data row gets one thin grey row
                        // beneath it.
                        if(j > -1){
                            dividerRow = new TableRow(context);
                            TableLayout.LayoutParams paramsDivider = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                            dividerRow.setLayoutParams(paramsDivider);
                            TextView dividerCell = new TextView(context);
                            TableRow.LayoutParams dividerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                            dividerParams.span = 4;
                            dividerCell.setLayoutParams(dividerParams);
                            dividerCell.setBackgroundColor(Color.parseColor("#d9d9d9"));
                            dividerCell.setHeight(1);
                            dividerRow.addView(dividerCell);
                            tableResult.addView(dividerRow, paramsDivider);
                        }

                    }


                }

            }catch(JSONException ex){
                // A missing key in Row or Rows stops the table partway. The result view is already
                // visible, and any rows added before the error stay on screen.
                ex.printStackTrace();
                Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                Log.i("Error JSON", ex.getMessage().toString());
            }
        }

        /**
         * The progress dialog is created here, inside execute(), so onPostExecute can always test
         * it. setCancelable(false) keeps back presses from dismissing it while the request runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // this method will be running on UI thread
            progressDialog = new ProgressDialog(form_info_njkb.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
