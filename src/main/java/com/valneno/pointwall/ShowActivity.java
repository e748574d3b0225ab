/*
 * Hosts the point wall, a full-screen WebView that shows a local HTML bundle unpacked from the
 * android.zip asset. A loading spinner and a network-error panel with a reload button sit over it.
 * onCreate picks the unpack directory, registers a PackageReceiver for package broadcasts, builds
 * the views, unpacks the bundle if its folder is missing, starts the ad-list thread and loads
 * index.html with JavaScript bridges. Static handlers let other threads and classes reach the UI.
 * mUiHandler forwards refresh and notification requests to qumiNotifier, and updatestate loads a
 * URL or shows a toast.
 */
package com.valneno.pointwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneno.pointwall.util.ToastUtil;
import com.valneno.pointwall.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class ShowActivity extends Activity {
	/**
	 * These are the what codes for the nested handler. DOWNLOAD_FINISH, REFRESH_RATE and
	 * REFRESH_FAIL equal FileDownloader's default finishWhat 3, progressWhat 4 and errorWhat 5.
	 */
	private static final int NETWORK_ERROR = 0;
	private static final int LOADING_PAGE = 1;
	private static final int DOWNLOAD_START = 2;
	private static final int DOWNLOAD_FINISH = 3;
	private static final int REFRESH_RATE = 4;
	private static final int REFRESH_FAIL = 5;
	private static final int CLOSE_WINDOW = 6;
	private static final int REFRESH_RATE_new = 7;
	private static final int REFRESH_data = 8;
	private static final int MAKE_NOTICE = 10;
	private static final int MAKE_SINGLE_NOTICE = 11;
	private static final int DO_REFRESH = 12;
	private static final String ZIP_NAME = "android.zip";

	/**
	 * ShowChromeClient sets this page depth from the loaded URL. On 1, Back is left to the
	 * activity; on 2, Back first steps back in WebView history.
	 */
	int pagelv = 1;
	String ZIP_PATH = "";
	private String HTML_DIR = "";
	
	/**
	 * Copied from QmOs.notifier in onCreate. mUiHandler calls it, so refresh and notice messages
	 * need onCreate to have run first.
	 */
	public static QEarnNotifier qumiNotifier;

	ProgressBar pb_loading;
	LinearLayout mLayoutError;
	
	
	/**
	 * Static so that the static handlers and ShowChromeClient can reach it. Each onCreate replaces
	 * it with the new activity's view.
	 */
	static WebView mWebView;
	
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 // Set first, because getCtx, StartServiceHelper and the static handlers read it.
		 ctx=this;
		 // Both branches use the internal files directory, and only the subfolder depends on the
		 // external storage state. For example, when storage is mounted, the path is the files dir
		 // plus /qumi/pointwall/.
		 if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ZIP_PATH = this.getFilesDir().getPath() + "/qumi/pointwall/";
			} else {
				ZIP_PATH = this.getFilesDir().getPath() + File.separator;
			}

		 HTML_DIR = ZIP_PATH + "android/";
		 // INDEX_HTML must be set before show() and the reload button load it.
		 INDEX_HTML = "file://" + HTML_DIR + "index.html";
		 pr = new PackageReceiver(this);

		 setContentView(getContentView(this));
		 qumiNotifier = QmOs.notifier;

		 IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_INSTALL);
		 filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		 filter.addAction(Intent.ACTION_PACKAGE_REMOVED);   
		 filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		 // Package broadcasts carry a package: URI, so without this data scheme the filter would
		 // not match them.
		 filter.addDataScheme("package");
		 registerReceiver(pr, filter); 
		 // Unpacking runs before show() so index.html exists when it is loaded. Because refresh is
		 // false, init always starts the ad-list thread here.
		 getHtml();
		 
		 init(false);
		 show();
		 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		if (pr != null) {
			unregisterReceiver(pr);
		}
	}
	 
	 /**
	  * Builds the view tree in code. The WebView and error panel fill the parent, the spinner is
	  * centred over them, and the error panel starts hidden.
	  */
	 final View getContentView(Context ctx) {
		 RelativeLayout layout = new RelativeLayout(ctx);
		 layout.setBackgroundColor(Color.WHITE);
		 RelativeLayout.LayoutParams params_layout = new RelativeLayout.LayoutParams(
				 LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		 layout.setLayoutParams(params_layout);

		 pb_loading = new ProgressBar(ctx);
		 RelativeLayout.LayoutParams params_pb = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params_pb.addRule(RelativeLayout.CENTER_IN_PARENT);

		 mWebView = new WebView(ctx);
		 RelativeLayout.LayoutParams params_webview = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		 mLayoutError = new LinearLayout(ctx);
		 mLayoutError.setOrientation(LinearLayout.VERTICAL);
		 mLayoutError.setGravity(Gravity.CENTER);

		 LinearLayout.LayoutParams params_llerror = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		 mLayoutError.setLayoutParams(params_llerror);

		 ImageView img_error = new ImageView(ctx);
		 LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		 TextView txt_error = new TextView(ctx);
		 txt_error.setText("亲，你的网络有异常哦！");
		 txt_error.setTextSize(20);
		 txt_error.setTextColor(Color.GRAY);
		 LinearLayout.LayoutParams params_txt_error = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params_txt_error.setMargins(0, 40, 0, 0);

		 Button btn_reload = new Button(ctx);
		 btn_reload.setText("重新加载");
		 btn_reload.setTextSize(20);
		 btn_reload.setTextColor(Color.WHITE);
		 btn_reload.setBackgroundColor(Color.rgb(51, 181, 229));
		 btn_reload.setPadding(50, 20, 50, 20);
		 LinearLayout.LayoutParams params_btn_reload = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params_btn_reload.setMargins(0, 40, 0, 0);

		 mLayoutError.addView(img_error, params_img);
		 mLayoutError.addView(txt_error, params_txt_error);
		 mLayoutError.addView(btn_reload, params_btn_reload);

		 layout.addView(mWebView, params_webview);
		 layout.addView(pb_loading, params_pb);
		 // Later children draw on top, so the error panel, added last, covers the WebView when it
		 // is shown.
		 layout.addView(mLayoutError);

		 mLayoutError.setVisibility(View.GONE);
		 mWebView.setVisibility(View.VISIBLE);
		 // Reload hides the error panel, shows the WebView and spinner again, and reloads the
		 // local index page.
		 btn_reload.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 mWebView.setVisibility(View.VISIBLE);
				 pb_loading.setVisibility(View.VISIBLE);
				 mLayoutError.setVisibility(View.GONE);
				 mWebView.loadUrl(INDEX_HTML);
			 }
		 });

		 return layout;
	 }
	 
	 public static Context getCtx(){
		 return ctx;
	 }
	 
	 /**
	  * Unpacks only when HTML_DIR is missing. It copies android.zip from the assets into ZIP_PATH
	  * if it is not already there, then unzips it into ZIP_PATH. IO errors are only printed, and
	  * loading goes on either way.
	  */
	 final void getHtml() {
			File file = new File(HTML_DIR);
			if (file.exists()) {
			} else {
				File zipFile = new File(ZIP_PATH + ZIP_NAME);
				File folder = new File(ZIP_PATH);
				if (!folder.exists()) {
					folder.mkdirs();
				}

				if (!zipFile.exists()) {
					try {
						ZipUtil.writeToFile(this.getAssets().open(ZIP_NAME), zipFile.toString());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					ZipUtil.unzip(zipFile, folder.toString());
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	 
	 /**
	  * Enables JavaScript and registers three bridges: two JsCallAndroid objects bound to mHandler
	  * under "index" and "feedback", and a ControlJsInterface under "control". The clients are set
	  * before loadUrl so the first load already uses them.
	  */
	 final void show() {
			mWebView.setVerticalScrollBarEnabled(false);
			WebSettings ws = mWebView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setDefaultTextEncodingName("UTF-8");
			ws.setCacheMode(WebSettings.LOAD_NORMAL);
			mWebView.addJavascriptInterface(
					new JsCallAndroid(this, mHandler), "index");
			mWebView.addJavascriptInterface(
					new JsCallAndroid(this, mHandler), "feedback");
			mWebView.addJavascriptInterface(new ControlJsInterface(this),
					"control");

			mWebView.setWebViewClient(new ShowWebViewClient(this));
			mWebView.setWebChromeClient(new ShowChromeClient(this));

			mWebView.loadUrl(INDEX_HTML);
		}
	 
	 /**
	  * Starts the fetch-and-notify thread unless refresh is true and a non-empty cached list
	  * exists. For example, init(true) with a filled andatastr does nothing, while init(false)
	  * always fetches.
	  */
	 final void init(boolean refresh) {
			Thread task = new FetchAdListAndNotifyThread(this);
			
			// 判断是否开启时就加载广告数据
			if (!refresh
					|| QSdkManager.andatastr == null
					|| (QSdkManager.andatastr != null && QSdkManager.andatastr
							.equalsIgnoreCase(""))) {
				task.start();
			}
		}
	 /**
	  * Handler passed to the JS bridges; ShowChromeClient and ShowWebViewClient send it UI
	  * messages.
	  */
	 Handler mHandler=new com.valneno.pointwall.MessageHandler(this);
	 
	 /**
	  * Maps what codes to view changes. REFRESH_data, MAKE_NOTICE and MAKE_SINGLE_NOTICE re-post
	  * text to mUiHandler as DO_REFRESH, MAKE_NOTICE and MAKE_SINGLE_NOTICE: the first two send
	  * the cached ad list, and the last sends the incoming text. CLOSE_WINDOW and unknown codes do
	  * nothing.
	  */
	 private static final class MessageHandler extends Handler{
		 final ShowActivity mactivity;
		 private MessageHandler(ShowActivity show){
			 mactivity=show;
		 }
		 public final void handleMessage(Message msg){
			 switch (msg.what) {
				case DOWNLOAD_FINISH:
					mWebView.setVisibility(View.VISIBLE);
					mactivity.pb_loading.setVisibility(View.GONE);
					mWebView.loadUrl("javascript:showPage(2)");
					break;
				case DOWNLOAD_START:
					mWebView.setVisibility(View.GONE);
					mactivity.pb_loading.setVisibility(View.VISIBLE);
					mactivity.mLayoutError.setVisibility(View.GONE);
					break;
				case REFRESH_RATE:
					// msg.obj must print as an integer, such as the Integer percent from
					// ProgressTask; anything else makes parseInt throw.
					int percent = Integer.parseInt(msg.obj.toString());
					mactivity.pb_loading.setProgress(percent);
					break;
				case REFRESH_data:
					mWebView.setVisibility(View.VISIBLE);
					mactivity.pb_loading.setVisibility(View.GONE);
					mWebView.loadUrl("javascript:showPage(2)");
			        // Appending to "" turns a null cache into the text "null" rather than a null
			        // obj.
			        StringBuilder sb=new StringBuilder();
			        sb.append("");
			        sb.append(QSdkManager.andatastr);
			        Message mm = mUiHandler.obtainMessage();
					mm.obj = sb.toString();
					mm.what = DO_REFRESH;
					mUiHandler.sendMessage(mm);
					break;
				case MAKE_NOTICE:
					StringBuilder sbx=new StringBuilder();
			        sbx.append("");
			        sbx.append(QSdkManager.andatastr);
			        Message mx = mUiHandler.obtainMessage();
					mx.obj = sbx.toString();
					mx.what = MAKE_NOTICE;
					mUiHandler.sendMessage(mx);
					break;
				//赠券
				case MAKE_SINGLE_NOTICE:
					StringBuilder sb_single=new StringBuilder();
					sb_single.append("");
					// Unlike MAKE_NOTICE, this forwards the incoming text; a null obj throws here.
					sb_single.append(msg.obj.toString());
			        Message m_single = mUiHandler.obtainMessage();
					m_single.obj = sb_single.toString();
					m_single.what = MAKE_SINGLE_NOTICE;
					mUiHandler.sendMessage(m_single);
					break;
				// NETWORK_ERROR and REFRESH_FAIL both hide the WebView and spinner and show the
				// error panel.
				case NETWORK_ERROR:
					mWebView.setVisibility(View.GONE);
					mactivity.pb_loading.setVisibility(View.GONE);
					mactivity.mLayoutError.setVisibility(View.VISIBLE);
					break;

				case CLOSE_WINDOW:
					break;
				case REFRESH_FAIL:
					mWebView.setVisibility(View.GONE);
					mactivity.pb_loading.setVisibility(View.GONE);
					mactivity.mLayoutError.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
		 }
	 }
	 
	 /**
	  * Starts a FetchAdListThread on every call.
	  */
	 protected static void refreshdata(boolean refresh) {
			Thread newTask = new FetchAdListThread();
			newTask.start();

		}
	 
	 private PackageReceiver pr;
	 public static Context ctx;
	    /**
	     * Static handler built when the class initializes, so it uses the looper of that thread.
	     * It forwards DO_REFRESH and both notice codes to qumiNotifier and calls
	     * AppStartListenService.appStartAds on 2. It ignores 1 and 15, which is the code
	     * AdListFetcher sends.
	     */
	    public static Handler mUiHandler = new Handler(){
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case DO_REFRESH://刷新
	                qumiNotifier.refreshdata(msg.obj.toString());
	                break;
	            case MAKE_NOTICE://弹 所有
	                qumiNotifier.showNewAppNotification(msg.obj.toString(),ctx);
	                break;
	            case MAKE_SINGLE_NOTICE://弹 赠券
	                qumiNotifier.showNewAppNotification(msg.obj.toString());
	                break;
	            case 1:
	                break;
	            case 2:
	            	AppStartListenService.appStartAds();
	                break;
	            case 15:
	            	break;
	            default:
	                break;
	            }
	            super.handleMessage(msg);
	        }
	    };
	    
	    /**
	     * On code 0 it loads msg.obj as a URL into the WebView, if one exists, and on code 2 it
	     * shows msg.obj as a toast with ctx. Other codes are ignored.
	     */
	    public static Handler updatestate = new Handler(){
	        public void handleMessage(Message msg) {
	            if (msg.what == 0 && mWebView != null) {
	                mWebView.loadUrl(msg.obj.toString());
	            } else if (msg.what == 2) {
	                ToastUtil.show(ctx, msg.obj.toString());
	            }
	        }
	    };
	    String INDEX_HTML = "";
	    /**
	     * Set while an award request chain is in flight. ShowChromeClient starts a new one only
	     * when this is false, and the award callbacks clear it.
	     */
	    boolean isgetting = false; 

	    /**
	     * On page level 1, Back goes to the default handling. On level 2 it steps back in WebView
	     * history, and falls through to the default only when there is no history.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            
	                if (pagelv == 1) {
	                    return super.onKeyDown(keyCode, event);
	                } else {
	                    if (mWebView.canGoBack()) {
	                        mWebView.goBack();
	                    } else {
	                        return super.onKeyDown(keyCode, event);
	                    }
	                }
	           
	            return true;
	        } 
	        return super.onKeyDown(keyCode, event);
	    }
	    
	    
	    @Override 
	    protected void onResume() { 
	        super.onResume(); 
	    } 
	    
	
}
