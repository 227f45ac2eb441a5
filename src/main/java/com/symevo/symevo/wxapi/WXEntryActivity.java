/*
 * Receives callbacks from the WeChat SDK and turns a successful login into an account on the app's
 * server. The SDK hands each launching or new intent to onReq or onResp. For a login, the code is
 * exchanged for an access token, the token fetches the WeChat profile, the profile is copied into
 * the shared user info in MyApplication, and register posts it to the server. If the server
 * accepts it, the returned account is stored and message 1 is posted to the handler, which
 * finishes the activity.
 */
package com.symevo.symevo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.symevo.symevo.MainActivity;
import com.symevo.symevo.MyApplication;
import com.symevo.symevo.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String logTag = "WXEntryActivity";
	private MyApplication app;
	private Context context = this;
	private String authCode;
	private HashMap<String, String> loginParams;
	private String password;
	private Long uid;

	/**
	 * Static, so it is shared across instances. onResp sets it from a non-null response and resets
	 * it to null before returning.
	 */
	public static BaseResp lastResp;
	/**
	 * Created while the activity is being constructed, so it runs on the main thread's looper.
	 * Message what 1 is how the network callbacks signal that the login is done and the screen can
	 * close.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				exit();
			}
		}
	};

	/**
	 * Runs the same token and profile exchange as onResp, but uses the stored authCode and goes on
	 * only when the token reply has a non-empty openid. After the profile arrives it also posts
	 * message 1, so the activity closes without waiting for the server reply.
	 */
	private void requestAccessToken() {
		app.setWxCode(authCode);
		String requestUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid=YOUR_WX_APP_ID"
				+ "&secret=YOUR_WX_APP_SECRET"
				+ "&code="
				+ authCode + "&grant_type=authorization_code";
		RequestQueue queue = Volley.newRequestQueue(context);
		JsonObjectRequest accessTokenRequest = new JsonObjectRequest(
				Request.Method.GET,
				requestUrl,
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// optString returns an empty string for a missing key, so a reply
							// without openid fails the length check and nothing further happens.
							String openid = response.optString("openid");
							if (openid != null && openid.length() > 0) {
								app.setWxOpenid(response.optString("openid"));
								app.setWxScope(response.optString("scope"));
								app.setWxUnionid(response.optString("unionid"));
								// getString throws JSONException when access_token is missing; the
								// catch below only prints it, so no profile request is made.
								String requestUrl = "https://api.weixin.qq.com/sns/userinfo?"
										+ "access_token="
										+ response.getString("access_token")
										+ "&openid=" + openid;
								RequestQueue urlQueue = Volley.newRequestQueue(context);
								JsonObjectRequest getUserInfoRequest = new JsonObjectRequest(
										Request.Method.GET,
										requestUrl,
										null,
										new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject response) {
												UserInfo userInfo = app.getUserInfo();
												userInfo.setResidecity(response.optString("city"));
												userInfo.setResideprovince(response.optString("province"));
												userInfo.setGender(response.optString("sex"));
												userInfo.setNickname(response.optString("nickname"));
												userInfo.setHeaderurl(response.optString("headimgurl"));
												app.setWxUnionid(response.optString("unionid"));
												app.setWxOpenid(response.optString("openid"));
												app.setUserInfo(userInfo);
												app.setLoginType("wx");
												// registerWxLogin sends its request asynchronously,
												// so the message below is posted right away.
												registerWxLogin();
												Message msg = handler.obtainMessage();
												msg.what = 1;
												msg.obj = response;
												handler.sendMessage(msg);
											}
										},
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												Toast.makeText(context,
														"获取UserInfo有问题了" + error,
														Toast.LENGTH_LONG).show();
											}
										});
								urlQueue.add(getUserInfoRequest);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "获取token有问题了" + error, Toast.LENGTH_LONG)
								.show();
					}
				});
		queue.add(accessTokenRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) this.getApplication();
        // handleIntent dispatches to onReq or onResp on this object; a false result means the SDK
        // could not handle the intent, so the activity closes.
        boolean handled = app.getWxApi().handleIntent(getIntent(), this);
		if (!handled) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		handleNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq bsReq) {
		// Only a show-message request leads on to MainActivity; every other request type just
		// closes this activity.
		switch (bsReq.getType()) {
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
				exit();
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
				handleShowMessage((ShowMessageFromWX.Req) bsReq);
				break;
			default:
				exit();
				break;

		}
	}

	/**
	 * The cast requires the message's media object to be a WXAppExtendObject, otherwise a
	 * ClassCastException is thrown before MainActivity is opened.
	 */
	private void handleShowMessage(ShowMessageFromWX.Req req) {

		WXMediaMessage wxMsg = req.message;
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer();
		msg.append("description: ").append(wxMsg.description).append("\n");
		msg.append("extInfo: ").append(obj.extInfo).append("\n");
		msg.append("filePath: ").append(obj.filePath);

		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onResp(BaseResp bsResp) {
        if(bsResp != null) {
			WXEntryActivity.lastResp = bsResp;
			// only login responses carry an auth code
			if (bsResp instanceof SendAuth.Resp)
				authCode = ((SendAuth.Resp) lastResp).code;
		}


		// On success, a share shows a toast and closes the activity, and a login starts the token
		// exchange. On user cancel only a toast is shown and the activity stays open; other codes
		// do nothing here.
		switch (lastResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				//分享回来亮了
				if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == lastResp.getType()) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
					finish();
				} else {//登录回来了亮了
					// Any successful response that is not a share is cast to SendAuth.Resp, so it
					// must be a login response.
					String code = ((SendAuth.Resp) lastResp).code;
					System.out.println("微信确认登录返回的code：" + code);
					Toast.makeText(context, "微信确认登录返回的code：" + code, Toast.LENGTH_LONG).show();
					app.setWxCode(code);
					String requestUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
							+ "appid=YOUR_WX_APP_ID"
							+ "&secret=YOUR_WX_APP_SECRET"
							+ "&code=" + code + "&grant_type=authorization_code";
					RequestQueue queue = Volley.newRequestQueue(context);
					JsonObjectRequest accessTokenRequest = new JsonObjectRequest(
							Request.Method.GET,
							requestUrl,
							null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									// Unlike requestAccessToken, there is no openid check here;
									// missing keys become empty strings and the profile request
									// still goes out.
									app.setWxOpenid(response.optString("openid"));
									app.setWxScope(response.optString("scope"));
									app.setWxUnionid(response.optString("unionid"));
									String requestUrl = "https://api.weixin.qq.com/sns/userinfo?"
											+ "access_token="
											+ response.optString("access_token")
											+ "&openid=" + response.optString("openid");
									RequestQueue urlQueue = Volley.newRequestQueue(context);
									JsonObjectRequest getUserInfoRequest = new JsonObjectRequest(
											Request.Method.GET,
											requestUrl,
											null,
											new Response.Listener<JSONObject>() {
												@Override
												public void onResponse(JSONObject response) {
													System.out.println("response=" + response);
													UserInfo userInfo = app.getUserInfo();
													userInfo.setResidecity(response.optString("city"));
													userInfo.setResideprovince(response.optString("province"));
													userInfo.setNickname(response.optString("nickname"));
													userInfo.setGender(response.optString("sex"));
													userInfo.setHeaderurl(response.optString("headimgurl"));
													app.setWxUnionid(response.optString("unionid"));
													app.setWxOpenid(response.optString("openid"));
													app.setUserInfo(userInfo);
													app.setLoginType("wx");
													// No message 1 is posted here, so on this path the
													// activity closes only when register gets a reply
													// with jg equal to 1.
													registerWxLogin();
												}
											},
											new Response.ErrorListener() {
												@Override
												public void onErrorResponse(VolleyError error) {
												}
											});
									urlQueue.add(getUserInfoRequest);
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
					queue.add(accessTokenRequest);

				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == lastResp.getType()) {
					Toast.makeText(WXEntryActivity.this, "分享失败", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
		// handled here: a later resume must not exchange the code again
		lastResp = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// lastResp is cleared at the end of onResp, so this runs only for an auth response that is
		// still held.
		if(null != lastResp) {
			if(lastResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
				// join blocks the main thread until run returns, but run only queues Volley
				// requests, so the wait does not cover the network replies.
				Thread t = new Thread(loginTask);
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
	}
	public Runnable loginTask = new Runnable() {
		@Override
		public void run() {
			requestAccessToken();
		}
	};


	private void handleNewIntent(Intent intent) {
        app.getWxApi().handleIntent(intent, this);
	}

	private void exit() {
		finish();
	}
	/**
	 * Posts the WeChat identity and profile held in MyApplication to the given URL as form fields.
	 * When the server answers with jg equal to 1, it replaces the stored user info with the
	 * account in logininfo, saves it and closes the activity.
	 */
	public void register(Context context, String url) {
		System.out.println("注册网站");
		System.out.println(url);
		UserInfo userInfo = app.getUserInfo();
		loginParams = new HashMap<String, String>();
		loginParams.put("state", "klsadflaasdfassd122dsmaasdwzwx");
		// Null values become empty strings so that every key is posted. sex is built by string
		// concatenation, so a null gender is sent as the text null.
		loginParams.put("unionid", app.getWxUnionid() == null ? "" : app.getWxUnionid());
		loginParams.put("openid", app.getWxOpenid() == null ? "" : app.getWxOpenid());
		loginParams.put("nickname", userInfo.getNickname() == null ? "" : userInfo.getNickname());
		loginParams.put("headimgurl", userInfo.getHeaderurl() == null ? "" : userInfo.getHeaderurl());
		loginParams.put("loginType", app.getLoginType());
		loginParams.put("sex", "" + userInfo.getGender());
		loginParams.put("province", userInfo.getResideprovince() == null ? "" : userInfo.getResideprovince());
		loginParams.put("city", userInfo.getResidecity() == null ? "" : userInfo.getResidecity());
		System.out.println(loginParams);

		RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
		// getParams reads the loginParams field when Volley builds the body, so whatever map the
		// field holds at that moment is what gets posted.
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						System.out.println("response received");
						try {
							JSONObject obj = new JSONObject(s);
							// A reply whose jg is not 1 changes nothing and leaves the activity
							// open. A missing key below throws JSONException, which is only
							// printed: fields set before it stay changed and no message 1 is sent.
							if (obj.getInt("jg") == 1) {
								obj = obj.getJSONObject("logininfo");
								uid = obj.getLong("uid");
								password = obj.getString("password");
								app.getUserInfo().setUid(uid);
								app.getUserInfo().setPassword(password);
								app.getUserInfo().setUsername(obj.getString("nickname"));
								app.getUserInfo().setNickname(obj.getString("nickname"));
								app.getUserInfo().setResideprovince(obj.getString("resideprovince"));
								app.getUserInfo().setResidecity(obj.getString("residecity"));
								app.getUserInfo().setBio(obj.getString("bio"));
								app.getUserInfo().setInterest(obj.getString("interest"));
								app.getUserInfo().setGender(obj.getString("gender"));
								app.getUserInfo().setQq(obj.getString("qq"));
								app.getUserInfo().setEmail(obj.getString("email"));
								app.getUserInfo().setMobile(obj.getString("mobile"));
								app.getUserInfo().setHeaderurl(obj.getString("headerurl"));
								app.getUserInfo().setCompany(obj.getString("company"));
								app.getUserInfo().setRealname(obj.getString("realname"));
								app.getUserInfo().setPosition(obj.getString("position"));
								app.getUserInfo().setBirthday(obj.getString("birthday"));
								app.getUserInfo().setBirthmonth(obj.getString("birthmonth"));
								app.getUserInfo().setBirthyear(obj.getString("birthyear"));
								app.setLoginType("wx");
								System.out.println("setLoginType：" + app.getLoginType());
								System.out.println("用户登录信息：" + app.getUserInfo());
								// Reached only after every field has been read, so a reply that is
								// missing a key never gets saved.
								app.saveUserInfo(app.getUserInfo(), "wx");
								Message msg = handler.obtainMessage();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				System.out.println("有问题");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return loginParams;
			}
		};
		queue.add(request);
	}

	private void registerWxLogin() {
		register(context, "https://www.sample-host.example/api/i/appwxlogin");
	}

}
