/*
 * Shows a scanned shop and pays it from the user's school card. On creation it sends the scanned
 * string in a POST to load the shop's name, score and picture into the header views. Tapping the
 * evaluate view, or finishing the pay-password input callback, stores the password and calls
 * pay(). pay() splits the scanned string, adds the amount and stored user values, and posts the
 * payment. An accepted reply opens ActivityPayResult for request code 3, and its result is passed
 * back up from here.
 */
package com.melvebex.aiyinshengyn.zxing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MainActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.activity.ActivityPayResult;
import com.melvebex.aiyinshengyn.activity.PayPwdView;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.view.StarBar;
import com.melvebex.aiyinshengyn.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends BaseActivity implements PayPwdView.InputCallBack, View.OnClickListener {

    private ImageView mResultImage;
    private TextView mResultText;
    private TextView comment;
    /**
     * Amount field; its text is read only when pay() builds its parameters, so it holds whatever
     * is typed at that moment.
     */
    private EditText  money;
    private boolean isEveluate=false;
    private String user_money;
    /**
     * Written just before each pay() call, from either the dialog or onInputFinish, and read when
     * the payment parameters are built.
     */
    private String password;

    private CircleImageView iv_teaching_life_info_user_pic;

    private TextView tv_teaching_life_info_user_name, tv_teaching_life_info_user_star;

    private TextView tv_teaching_life_service_info_evaluate;
    private StarBar rb_teaching_life_info_user_star;
    private TextView score;
    /**
     * Loads the shop picture from the URL in the shop info reply.
     */
    private ImageLoader imageLoader;
    private ImageView left;

    @Override
    public int getLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        imageLoader = ImageLoader.getInstance();
        // The image loader is configured here, before any reply can call displayImage in the
        // volley() callback.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        setLeftImageBack();
        setTitle("一卡通支付");
        left= (ImageView) findViewById(R.id.iv_title_left_image);
        iv_teaching_life_info_user_pic = (CircleImageView) findViewById(R.id.iv_teaching_life_info_user_pics);
        tv_teaching_life_info_user_name = (TextView) findViewById(R.id.tv_teaching_life_info_user_names);
        tv_teaching_life_info_user_star = (TextView) findViewById(R.id.tv_teaching_life_info_user_stars);
        rb_teaching_life_info_user_star = (StarBar) findViewById(R.id.rb_teaching_life_info_user_stars);
        tv_teaching_life_service_info_evaluate = (TextView) findViewById(R.id.tv_teaching_life_service_info_evaluates);
        tv_teaching_life_service_info_evaluate.setBackgroundResource(R.drawable.pingjia_bottom_cornor);
        tv_teaching_life_service_info_evaluate.setClickable(true);
        money = (EditText) findViewById(R.id.comment_detail);
        money.setHintTextColor(getResources().getColor(R.color.list_title_text_color));
        comment=(TextView)findViewById(R.id.comment);
        // Phone-class input brings up a numeric keypad, but the amount is still sent as the raw
        // typed text.
        money.setInputType(InputType.TYPE_CLASS_PHONE);
        // Registers the two ids that OnViewClick switches on.
        setViewClick(R.id.tv_teaching_life_service_info_evaluates);
        setViewClick(R.id.iv_title_left_image);
        // Runs last so that every view the reply fills is already found.
        volley();
    }
    /**
     * Posts the scanned string and fills the header views from the reply; on a network error the
     * views keep their layout defaults.
     */
    private void volley() {
        // Loads the shop info for the scanned code
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.example/appManagerInterface/oneCardController/getShopinfo.html",
                //Successful response callback
                new Response.Listener<String>() {

                    // Volley delivers this on the main thread, so the views can be set directly.
                    @Override
                    public void onResponse(String response) {
                        //Processing success response in a function that receives a response as a parameter
                        Log.i("----------VolleyYes", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "result" value is read as a string and parsed again, so it works
                            // whether the server embeds an object or sends a JSON-encoded string.
                            JSONObject result = new JSONObject(jsonObject.getString("result"));

                            Log.i("----------VolleyYes", response);
                            tv_teaching_life_info_user_name.setText(result.getString("name"));
                            // The same "sco" string feeds the text and the star bar; for "4.5" the
                            // text shows "4.5分" and the star mark is set to 4.5f.
                            tv_teaching_life_info_user_star.setText(result.getString("sco") + "分");
                            rb_teaching_life_info_user_star.setStarMark(Float.parseFloat(result.getString("sco")));
                            // An empty picture URL shows the bundled default image instead of
                            // starting a load.
                            if (TextUtils.isEmpty(result.getString("pic"))) {
                                iv_teaching_life_info_user_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_user_title));
                            } else {
                                imageLoader.displayImage(result.getString("pic"), iv_teaching_life_info_user_pic);
                            }
                        } catch (JSONException e) {
                            // A reply missing "result", "name", "sco" or "pic" stops the filling
                            // at that point and leaves the remaining views unchanged.
                            e.printStackTrace();
                        }
                    }
                },
                // Failed response callback
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Handling errors in this method
                        Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
                    }
                }) {

            //The parameters passed to the server need to be exchanged here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Reads the "result" extra of the starting intent, so that extra must be present;
                // it is sent whole here, while pay() splits it.
                String result=getIntent().getExtras().getString("result");
                map.put("str",result);

                return map;
            }
        };
        // The shared volley queue of the application
        MyApplication.getHttpQueue().add(stringRequest);
    }

    private void requestData() {
    }



    @Override
    public void onResponsed(Request req) {
    }


    @Override
    public void OnViewClick(View v) {
        // The evaluate view asks for a password and pays; the title image goes back.
        switch (v.getId()) {
            case R.id.tv_teaching_life_service_info_evaluates:

                // A masked text field used as the dialog's content; its text becomes the password.
                final EditText input = new EditText(ResultActivity.this);
                 input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                input.setBackgroundColor(getResources().getColor(R.color.more));
                AlertDialog dialog = new AlertDialog.Builder(ResultActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("请输入登录密码")//提示框标题
                        .setView(input)
                        .setPositiveButton("确定",//提示框的两个按钮
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button starts the payment; cancelling
                                        // passes null and simply dismisses.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            password=input.getText().toString();
                                            pay();
                                        }
                                    }
                                }).setNegativeButton("取消",null).show();
                break;
            case R.id.iv_title_left_image:
                // Returning result code 3 with extra show=3 gives the calling screen a value to
                // act on before this one closes.
                Intent intent= new Intent(mContext,MainActivity.class);
                intent.putExtra("show",3);
                setResult(3,intent);
                finish();
            break;

        }
    }

    /**
     * Passes on the payment result: when ActivityPayResult (started with request 3) returns code 4
     * with data, that data goes back as result 3 and this screen closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 3){
            if(resultCode == 4) {
                // A code-4 result without data leaves this screen open.
                if(null != data){
                    setResult(3,data);
                    finish();
                }
            }
        }
    }

    @Override
    public void onInputFinish(String result) {
        password=result;
        pay();
    }

    /**
     * Posts the payment, then either opens the result screen or shows the server message.
     */
    private void pay() {
        // Sends the payment with the school card
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.example/appManagerInterface/oneCardController/paybyschoolnumber.html",
                //Successful response callback
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        //Processing success response in a function that receives a response as a parameter
                        Log.i("----------VolleyYes", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only codes "1000" and "1001" count as accepted; the code itself goes
                            // on to the result screen, so that screen can tell the two apart.
                            if (jsonObject.getString("code").equals("1000") ||jsonObject.getString("code").equals("1001") ){
                                JSONObject result = jsonObject.getJSONObject("result");
                                Intent intent = new Intent(mContext,ActivityPayResult.class);
                                intent.putExtra("code",jsonObject.getString("code"));
                                intent.putExtra("order",result.getString("order"));
                                // The pay time is read from the server field "paytime1" but passed
                                // on under the key "paytime".
                                intent.putExtra("paytime",result.getString("paytime1"));
                                intent.putExtra("shopname",result.getString("shopname"));
                                intent.putExtra("covmoney",result.getString("covmoney"));
                                intent.putExtra("msg",jsonObject.getString("msg"));
                                intent.putExtra("returntxt",result.getString("returntxt"));
                                // Request code 3 is the value onActivityResult checks for.
                                startActivityForResult(intent, 3);
                            }else{
                                // Any other code shows the server's "msg" text as a toast.
                                ShowToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Missing fields or bad JSON in an accepted reply give a parse-failure
                            // toast, and no screen is opened.
                            ShowToast("解析数据失败");
                        }
                    }
                },
                // Failed response callback
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Handling errors in this method
                        Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
                        // A network failure is logged and also shown to the user as a toast.
                        ShowToast("网络连接失败");
                    }
                }) {

            //The parameters passed to the server need to be exchanged here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The scanned string must contain "&": for "A12&R7", fourid is "A12" (before the
                // first "&") and robot is "R7" (everything after it).
                String result=getIntent().getExtras().getString("result");
                map.put("robot",result.substring(result.indexOf("&")+1,result.length()));
                map.put("fourid",result.substring(0,result.indexOf("&")));
                map.put("password",password);
                // Appending "" turns the Editable into its current text.
                map.put("money",money.getText()+"");
                map.put("schoolid",String.valueOf(ApiType.schoolid));
                // The shop name is the one loaded by volley(), so it is empty in the body if that
                // load has not finished.
                map.put("shopname",tv_teaching_life_info_user_name.getText()+"");
                // token, schoolnumber and userid are read from sp under those keys, defaulting to
                // empty strings.
                map.put("token",sp.getString("token",""));
                map.put("schoolnumber",sp.getString("schoolnumber",""));
                map.put("userid",sp.getString("userid",""));


                return map;
            }
        };
        // The shared volley queue of the application
        MyApplication.getHttpQueue().add(stringRequest);
    }
}
