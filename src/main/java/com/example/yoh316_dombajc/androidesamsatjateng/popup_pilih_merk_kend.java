/*
 * Fetches a JSON list of merk entries in the background, shows them in a searchable list and
 * returns the tapped entry's id and name to the activity that started it. onCreate wires the
 * search box to the adapter's filter and starts MerkLoadTask. The task shows a loading view and
 * fills the shared merks list off the UI thread. It then builds the adapter and installs the click
 * handler that calls setResult and finish.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

public class popup_pilih_merk_kend extends AppCompatActivity {

    ListView listView;
    MerkKendAdapter adapter;
    SearchView searchView;
    RelativeLayout loadingView;
    String url="http://vehicle-data.example:94/cekinforanmor/get_merk";
    /**
     * Starts empty, so onPostExecute still has a list, and shows the empty-data dialog, when the
     * request fails or returns a non-200 status.
     */
    ArrayList<MerkKendItem> merks = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_pilih_merk_kend);
        listView = (ListView) findViewById(R.id.list_item_merk);
        loadingView=(RelativeLayout)findViewById(R.id.layout_loading);
        listView.setTextFilterEnabled(true);

        // Overridden by the listener that onPostExecute sets once the data arrives.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MerkKendItem item = (MerkKendItem)parent.getItemAtPosition(position);
            }
        });

        searchView = (SearchView) findViewById(R.id.input_search_merk);
        searchView.setOnQueryTextFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(android.view.View view, boolean b) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {
                // Before MerkLoadTask finishes there is no adapter to filter, so the text is
                // consumed without effect.
                if (adapter == null) {
                    return true;
                }
                // Trimmed, so a query of "  abc " filters as "abc".
                adapter.getFilter().filter(newText.toString().trim());
                listView.invalidate();
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        MerkLoadTask mltsk=new MerkLoadTask(this);
        mltsk.execute();
    }
    public class MerkLoadTask extends AsyncTask<Void, Void, Void>{
        public Context context;
        public MerkLoadTask(Context c){
            this.context = c;
        }
        String response;
        /**
         * Runs on the UI thread before the request and hides the list behind the loading view
         * until onPostExecute reverses it.
         */
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            loadingView.setVisibility(RelativeLayout.VISIBLE);
            listView.setVisibility(ListView.GONE);
        }
        /**
         * Runs on a worker thread, so every Toast here goes through runOnUiThread; a non-200
         * status or a thrown exception leaves merks untouched.
         */
        @Override
        protected java.lang.Void doInBackground(Void... voids){
            FormPostClient client;
            client= new FormPostClient(url);
            try{
                client.send();
                if (client.getStatusCode()==200){
                    response=client.getResponseBody();
                    if(response!=null){
                        try{
                            // Expects a top-level array of objects, each with string fields
                            // id_merk_kend and nm_merk_kend.
                            JSONArray listjson = new JSONArray(response);
                            // merks is replaced before parsing, so a JSONException midway leaves
                            // only the entries parsed before that index, e.g. three of five.
                            merks = new ArrayList<MerkKendItem>();
                            for (int i = 0; i < listjson.length(); i++) {
                                JSONObject merk=listjson.getJSONObject(i);
                                String id_merk=merk.getString("id_merk_kend").toString();
                                String nm_merk=merk.getString("nm_merk_kend").toString();
                                MerkKendItem pair = new MerkKendItem(id_merk,nm_merk);
                                merks.add(pair);
                            }
                        }catch (JSONException ex){
                            ex.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(context, ex.getMessage(),
                                    Toast.LENGTH_SHORT).show());
                        }
                    }
                }else{

                    runOnUiThread(() -> Toast.makeText(context, client.getReasonPhrase(),
                            Toast.LENGTH_SHORT).show());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid){
            loadingView.setVisibility(RelativeLayout.GONE);
            listView.setVisibility(ListView.VISIBLE);
            // Built here on the UI thread after doInBackground has set merks, so the list shows
            // whatever the request produced.
            adapter=new MerkKendAdapter(popup_pilih_merk_kend.this,R.layout.list_item_merk_kend, merks);
            listView.setAdapter(adapter);
            // An empty result, whether from no rows or a failed request, gets a single-button
            // notice dialog on top of the empty list.
            if(merks.isEmpty()){
                AlertDialog.Builder builder = new AlertDialog.Builder(popup_pilih_merk_kend.this);
                builder.setTitle("Perhatian");
                builder.setMessage("Data tidak di ketemukan !");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // getButton is read after show() because the dialog creates its buttons only when
                // it is shown; the button is then centered in its row.
                final Button b = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                LinearLayout.LayoutParams layoutParams=  (LinearLayout.LayoutParams)b.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                b.setLayoutParams(layoutParams);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {
                    // Reads the id and name from the tapped row's TextViews rather than from the
                    // adapter item, then hands them back under RESULT_OK before closing.
                    Intent na = new Intent();
                    String id_merk = ((TextView) view.findViewById(R.id.item_id_merk_kend))
                            .getText().toString();
                    String nm_merk = ((TextView) view.findViewById(R.id.item_nm_merk_kend))
                            .getText().toString();
                    na.putExtra("send_id_merk_kend", id_merk);
                    na.putExtra("send_nm_merk_kend", nm_merk);
                    setResult(Activity.RESULT_OK, na);
                    finish();
                }
            });
        }
    }


}
