/*
 * Shows a server-supplied list of CryptoModel items and lets the user submit a hash for
 * verification. On the first resume, init fetches the list from the getcrypto endpoint, showing a
 * progress layout meanwhile. setupView then fills the RecyclerView or shows a not-found layout.
 * The button accepts input of at least ten characters and calls setData, which posts the hash with
 * the device fingerprint to verifycrypto. On a status response it toasts the description, shows a
 * loading view in SmsActivity's open purchase dialog and finishes. On an error or null status,
 * AlertError offers a retry that resends the stored hash.
 */
package ir.norvarel.music.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bpadashi.app.multisms.R;

import ir.bpadashi.requester.RequestHandler;
import ir.bpadashi.requester.Requester;
import ir.bpadashi.requester.model.ParentContext;
import ir.bpadashi.requester.model.ResponseString;
import ir.bpadashi.requester.statics.ContentType;
import ir.bpadashi.requester.statics.RequestMethod;
import ir.norvarel.music.app.Model.CryptoModel;
import ir.norvarel.music.app.Model.StatusModel;
import ir.norvarel.music.app.config.UrlUtils;
import ir.norvarel.music.app.custom.SweetAlertDialogCustom;
import ir.norvarel.music.app.fragment.RecyclerAdapterCrypto;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.DeviceMessageDigest;

import java.util.List;

public class CryptoActivity extends AppCompatActivity {
    /**
     * Holds this instance; setupView returns early while it is null.
     */
    private CryptoActivity context;
    RecyclerView recyclerView;
    FrameLayout proLa;
    /**
     * Last submitted hash, kept so the retry button in AlertError can resend it.
     */
    String hash;

    public boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_crypto);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        proLa = (FrameLayout) findViewById(R.id.pro_la);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final EditText hash_edt = (EditText) findViewById(R.id.hash_edt);

        findViewById(R.id.hash_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);

                // Input shorter than ten characters, for example a nine-character string, gets an
                // inline error and is not sent.
                if (hash_edt.getText().toString().length() < 10) {
                    hash_edt.setError(getString(R.string.plz_fill));
                } else {
                    hash_edt.setError(null);
                    setData(hash_edt.getText().toString());

                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the isInit flag limits the list fetch to once per instance.
        init();
    }

    public void init() {
        if (isInit) {
            return;
        }

        // Set before the request starts, so a resume while the request is pending does not start a
        // second fetch.
        isInit = true;
        getData();
    }

    private void getData() {
        Requester.RequesterBuilder builder = new Requester.RequesterBuilder(this)
                .setUrl(UrlUtils.getInstance().mainUrl + "/bulksmssender/restful/services/getcrypto")
                .addMapClass(CryptoModel.class)
                .setRequestMethod(RequestMethod.POST)
                .addHeaderParam("sessionId", "SESSION_ID_PLACEHOLDER")
                .setResponseContentType(ContentType.JSON)
                .addRequestHandler(new RequestHandler() {
                    @Override
                    public void onStart() {
                        proLa.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);


                    }

                    @Override
                    public void onSuccess(ParentContext context, Object data, int statusCode, boolean cached) {
                        proLa.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The cast relies on the requester mapping the JSON response into a list
                        // of the CryptoModel class registered on the builder.
                        List<CryptoModel> list = (List<CryptoModel>) data;
                        setupView(list);


                    }

                    @Override
                    public void onError(ParentContext context, Exception e, String errorMessage, String rawResponse) {
                        // On failure the list area is shown again but keeps whatever adapter it
                        // had.
                        proLa.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        Log.e("Error", e.toString());


                    }

                    @Override
                    public void onCache(ParentContext context, Object data) {

                    }

                    @Override
                    public void onResponse(ParentContext context, ResponseString data) {

                    }
                });
        // Runs the request asynchronously; the handler callbacks above update the views when it
        // completes.
        builder.build().executeAnSync();
    }

    public void setupView(final List<CryptoModel> list) {
        if (context == null) {
            return;
        }
        // Posts to the UI thread because the adapter and visibility changes must happen there.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list shows the not-found layout, yet an empty adapter is still
                // attached.
                if (list.size() == 0) {
                    CryptoActivity.this.context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                } else {
                    CryptoActivity.this.context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                }
                recyclerView.setAdapter(new RecyclerAdapterCrypto(CryptoActivity.this, list));
            }
        });
    }

    public void setData(String id) {
        // Stored before sending, so a retry from AlertError repeats the same hash.
        hash = id;
        Requester.RequesterBuilder builder = new Requester.RequesterBuilder(this)
                .setUrl(UrlUtils.getInstance().mainUrl + "/bulksmssender/restful/services/verifycrypto")
                .addBodyParams("id", DeviceMessageDigest.getInstance().fingerPrint())
                .addBodyParams("hash", id)
                .addMapClass(StatusModel.class)
                .setRequestMethod(RequestMethod.POST)
                .addHeaderParam("sessionId", "SESSION_ID_PLACEHOLDER")
                .setResponseContentType(ContentType.JSON)
                .addRequestHandler(new RequestHandler() {
                    @Override
                    public void onStart() {
                        // Progress is not hidden when a status arrives because that path
                        // finishes the activity.
                        proLa.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ParentContext context, Object data, int statusCode, boolean cached) {

                        StatusModel model = (StatusModel) data;
                        // A null status hides the progress and offers a retry; any non-null status
                        // is treated as final.
                        if (model == null) {
                            proLa.setVisibility(View.GONE);
                            AlertError(context.getActivity(), "ERROR");
                        } else {
                            Toast.makeText(MyApplication.getContext(), model.statusDes, Toast.LENGTH_LONG).show();

                            // Only touches the purchase dialog when the SMS screen is alive and
                            // the dialog is showing, marking crypto payment as pending there.
                            if (SmsActivity.context != null && !SmsActivity.context.isFinishing()) {
                                if (SmsActivity.context.alertDialogBuy != null && SmsActivity.context.alertDialogBuy.isShowing()) {
                                    SmsActivity.context.alertDialogBuy.findViewById(R.id.pay_crypto_loading).setVisibility(View.VISIBLE);

                                }
                            }
                            CryptoActivity.this.finish();
                        }


                    }

                    @Override
                    public void onError(ParentContext context, Exception e, String errorMessage, String rawResponse) {
                        proLa.setVisibility(View.GONE);
                        Log.e("Error", e.toString());
                        // Uses the raw server response as the dialog title.
                        AlertError(context.getActivity(), rawResponse);


                    }

                    @Override
                    public void onCache(ParentContext context, Object data) {

                    }

                    @Override
                    public void onResponse(ParentContext context, ResponseString data) {

                    }
                });
        builder.build().executeAnSync();
    }

    /**
     * Shows a cancelable dialog with the message as its title, a retry button that calls setData
     * with the stored hash, and a close button that only dismisses it.
     */
    public void AlertError(Context context, final String msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        SweetAlertDialogCustom pDialog = new SweetAlertDialogCustom(context);
        pDialog.setCancelable(true);
        pDialog.setTitle(msg);
        pDialog.setConfirmButton(context.getString(R.string.retry), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                setData(hash);
            }
        });
        pDialog.setCancelButton(context.getString(R.string.close), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();

            }
        });
        pDialog.show();

    }
}
