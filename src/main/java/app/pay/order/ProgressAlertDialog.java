/*
 * A dialog that shows a progress percentage, a scrolling message, a close button and optional left
 * and right buttons. The constructor calls initialize, which looks up a layout by name. When that
 * layout exists, initialize inflates it, finds its views, orders two rows by a stored mode, and
 * sizes the content for landscape or portrait. Otherwise it falls back to a second layout shown in
 * a centred, wrap-content window. Button taps go through internal listeners that read
 * leftClickListener and rightClickListener at click time, so the setters work after construction;
 * setProgress and setTitle only update views that initialize found.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.gdahc.mi.R;

import java.text.DecimalFormat;

import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import app.ui.navigation.flow.ui.DensityUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ProgressAlertDialog extends Dialog {
	
    /**
     * Read at click time by the wrapper listeners installed in initialize, so swapping a listener
     * later takes effect without re-binding the view.
     */
    public View.OnClickListener leftClickListener = null;
    public View.OnClickListener rightClickListener = null;

    public TextView titleView;
    public TextView messageView;
    public ImageView loadingIcon;
    public TextView progressPercent;
    public View leftButton;
    public View rightButton;
    
    /**
     * In the inflated-layout branch these alias progressPercent and loadingIcon; in the fallback
     * branch they are looked up separately. setProgress writes only through these two fields.
     */
    public TextView percentLabel;
    public ImageView progressIcon;

    public LinearLayout contentLayout;
    public LinearLayout firstRow, secondRow;
    /**
     * The row ids serve both to find the rows and as RelativeLayout.BELOW anchors. layoutMode
     * comes from PrefsStore2 and defaults to 0.
     */
    public int firstRowId, secondRowId, layoutMode;
    public ImageView closeButton;

    /**
     * Changes the text only when the title is non-empty and titleView was found. titleView is
     * assigned only in the fallback branch, so with the inflated layout this call leaves the
     * screen unchanged; super.setTitle is never called.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            if(titleView!=null)
                titleView.setText(title);
        }
    }

    public void setLeftClickListener(View.OnClickListener clickListener) {
        // GONE rather than INVISIBLE, so a button with no listener also gives up its layout space.
        // leftButton must already be set by initialize.
        int visible = (clickListener == null ? View.GONE : View.VISIBLE);
        leftButton.setVisibility(visible);
        leftClickListener = clickListener;
    }

    public void setRightClickListener(View.OnClickListener clickListener) {
        // Same rule as the left button: null hides it, anything else shows it.
        int visible = (clickListener == null ? View.GONE : View.VISIBLE);
        rightButton.setVisibility(visible);
        rightClickListener = clickListener;
    }
    
    /**
     * Takes a fraction, not a percentage: 0.456 becomes (int)45.6 = 45, truncated rather than
     * rounded, and is placed between two decoded strings. Zero or negative input returns without
     * hiding the label or icon, and values above 1 give numbers above 100.
     */
    public void setProgress(float progress) {  
        if(progress > 0) {
        	String percent = StringDecoder2.decode(new byte[]{}, 238)+(int)(progress*100)+StringDecoder.timer(new byte[]{}, 157);
        	percentLabel.setText(percent);
        	percentLabel.setVisibility(View.VISIBLE);
        	progressIcon.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * percent is on a 0–100 scale, because initialize divides it by 100.0 before formatting.
     */
    public ProgressAlertDialog(Context context,int percent, String message) {
        super(context);
        initialize(context, percent, message);
    }

    public void initialize(Context context, int percent, String message) {

    	Resources res = getContext().getResources();
        String pkgName = getContext().getPackageName();
        // getIdentifier returns 0 when no resource matches that name, and a 0 here selects the
        // fallback branch below.
        int layoutXml = res.getIdentifier(StringDecoder.timer(new byte[]{}, 161), StringDecoder.timer(new byte[]{}, 100), pkgName);

        layoutMode = PrefsStore2.getInt(StringDecoder.timer(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 17), 0);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 8),StringDecoder2.decode(new byte[]{}, 47)+layoutMode+StringDecoder.timer(new byte[]{}, 210)+percent);
        
        if(layoutXml>0){
        	
        // Inflated with a null parent, so the root's XML layout params are not applied;
        // setContentView later supplies MATCH_PARENT params.
        RelativeLayout alertDialog = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutXml, null);
        
        Resources res3 = getContext().getResources();
        String pkgName3 = getContext().getPackageName();
        int contentId = res3.getIdentifier(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.timer(new byte[]{}, 209), pkgName3);
        
        Resources res9 = getContext().getResources();
        String pkgName9 = getContext().getPackageName();
        int loadingId = res9.getIdentifier(StringDecoder.timer(new byte[]{}, 207), StringDecoder.timer(new byte[]{}, 112), pkgName9);
        
        contentLayout = (LinearLayout)alertDialog.findViewById(contentId);
        loadingIcon = (ImageView)alertDialog.findViewById(loadingId);
        
        Resources res1 = getContext().getResources();
        String pkgName1 = getContext().getPackageName();
        int messageViewId = res1.getIdentifier(StringDecoder.timer(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 160), pkgName1);
        messageView = (TextView) alertDialog.findViewById(messageViewId);
        
        Resources res2 = getContext().getResources();
        String pkgName2 = getContext().getPackageName();
        int percentId = res2.getIdentifier(StringDecoder.timer(new byte[]{}, 248), StringDecoder.timer(new byte[]{}, 196), pkgName2);
        progressPercent = (TextView) alertDialog.findViewById(percentId);
        // Aliasing lets setProgress update the same label and icon that initialize formats and
        // positions here.
        percentLabel = progressPercent;
        progressIcon = loadingIcon;
        
        Resources res4 = getContext().getResources();
        String pkgName4 = getContext().getPackageName();
        int leftBtnId = res4.getIdentifier(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.timer(new byte[]{}, 245), pkgName4);
        leftButton = alertDialog.findViewById(leftBtnId);
        
        Resources res5 = getContext().getResources();
        String pkgName5 = getContext().getPackageName();
        int rightBtnId = res5.getIdentifier(StringDecoder.timer(new byte[]{}, 170), StringDecoder.timer(new byte[]{}, 18), pkgName5);
        rightButton = alertDialog.findViewById(rightBtnId);
        
        Resources res6 = getContext().getResources();
        String pkgName6 = getContext().getPackageName();
        int closeBtnId = res6.getIdentifier(StringDecoder.timer(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 214), pkgName6);
        closeButton = (ImageView) alertDialog.findViewById(closeBtnId);
        
        Resources res7 = getContext().getResources();
        String pkgName7 = getContext().getPackageName();
        firstRowId = res7.getIdentifier(StringDecoder.timer(new byte[]{}, 164), StringDecoder.timer(new byte[]{}, 83), pkgName7);
        
        Resources res8 = getContext().getResources();
        String pkgName8 = getContext().getPackageName();
        secondRowId = res8.getIdentifier(StringDecoder.timer(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 72), pkgName8);
        
        firstRow = (LinearLayout) alertDialog.findViewById(firstRowId);
        secondRow = (LinearLayout) alertDialog.findViewById(secondRowId);
        
        RelativeLayout.LayoutParams rl;
        
        // Mode 0 puts the second row 10dp below the first, and mode 1 reverses the order. Any
        // other stored value keeps the XML placement.
        if (layoutMode == 0) { 
            rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.BELOW, firstRowId);
            rl.topMargin = DensityUtil.dp2px(context, 10);
            secondRow.setLayoutParams(rl);
        } else if (layoutMode == 1) {
            rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.BELOW, secondRowId);
            rl.topMargin = DensityUtil.dp2px(context, 10);
            firstRow.setLayoutParams(rl);
        }
        // Dividing by 100.0 keeps floating-point division: 45 becomes 0.45, whereas integer
        // division would give 0. A percent of 0 or less leaves the inflated text unchanged.
        if (percent > 0) {
            DecimalFormat progressPerFormat = new DecimalFormat(StringDecoder.timer(new byte[]{}, 1));
            if(progressPercent!=null)
            {
                String p1 = progressPerFormat.format(percent/100.0) + StringDecoder2.decode(new byte[]{}, 27);
                progressPercent.setText(p1);
            }

        }
        // An empty message keeps the XML text. Scrolling horizontally with a repeat limit of -1
        // lets a marquee repeat indefinitely, and the view takes focus here.
        if (message.length() > 0) {
            if(messageView!=null)
            {
                messageView.setText(message);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true); 
                messageView.requestFocus();
                // A tap requests focus again, so the message takes focus back after another view
                // has taken it.
                messageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageView.setClickable(true);
						messageView.setFocusableInTouchMode(true);
		                messageView.requestFocus();
					}
				});
            }
        }
        // Dismiss only; no listener is notified.
        closeButton.setOnClickListener(new View.OnClickListener(){  
            @Override  
            public void onClick(View v) {  
                dismiss();  
            }  
        });  
        
        // The wrappers are installed once, and the null check lets the dialog exist with no caller
        // listener set.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(view);
                }
            }
        });
        
        // Full display size in pixels; width greater than height is treated as landscape.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // A 60dp band for the loading icon and a 350dp cap on the content height.
        int loadingHeight = DensityUtil.dp2px(getContext(), 60);
        int MaxHeight = DensityUtil.dp2px(getContext(), 350);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 241),StringDecoder2.decode(new byte[]{}, 69)+MaxHeight+StringDecoder2.decode(new byte[]{}, 208)+w+StringDecoder2.decode(new byte[]{}, 30)+h);
        
        if(w>h)
        {
        	// Clamps the cap to the screen height. For example, with MaxHeight 1050 px and h 900
        	// px, MaxHeight becomes 900; with a 180 px loadingHeight, mainConHeight is 720, and
        	// the content is 720 px wide by 720 minus 10dp tall.
        	if(MaxHeight>h)
        		MaxHeight = h;
        		
        	int mainConHeight = MaxHeight-loadingHeight;
        	RelativeLayout.LayoutParams mainCon = new RelativeLayout.LayoutParams(mainConHeight, mainConHeight - DensityUtil.dp2px(getContext(), 10));
        	// The bottom margin is minus one loadingHeight, set alongside centring in the parent.
        	mainCon.bottomMargin = -1*loadingHeight;	
            mainCon.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(mainCon);
            
            String log = StringDecoder2.decode(new byte[]{}, 126)+MaxHeight;
    		Logger2.log(StringDecoder.timer(new byte[]{}, 116), log);
    		String log2 = StringDecoder2.decode(new byte[]{}, 138)+loadingHeight;
    		Logger2.log(StringDecoder.timer(new byte[]{}, 190), log2);
    		
    		int left = DensityUtil.dp2px(getContext(), 70);
    		// The icon is MaxHeight minus 140dp wide and is anchored above the content.
    		// RelativeLayout subtracts the bottom margin from the anchor's top, so -34dp makes it
    		// overlap the content by 34dp.
    		RelativeLayout.LayoutParams Loading = new RelativeLayout.LayoutParams(MaxHeight-2*left,loadingHeight); 
    		Loading.bottomMargin = DensityUtil.dp2px(getContext(), -34);
    		Loading.topMargin = DensityUtil.dp2px(getContext(), 10);
    		Loading.addRule(RelativeLayout.ABOVE,contentId);
    		Loading.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		loadingIcon.setLayoutParams(Loading);
    		
    		int btnWitdh =  DensityUtil.dp2px(getContext(), 40);
    		RelativeLayout.LayoutParams btn = new RelativeLayout.LayoutParams(btnWitdh,btnWitdh); 
    		// The close button is a 40dp square placed just right of the loading icon. It is
    		// repositioned only in landscape; portrait keeps its XML placement.
    		btn.addRule(RelativeLayout.RIGHT_OF,loadingId);
    		btn.leftMargin = DensityUtil.dp2px(getContext(), 10);
    		btn.topMargin = DensityUtil.dp2px(getContext(), 18);
    		closeButton.setLayoutParams(btn);
    		
        } else { 
        	// In portrait the content fills the width minus 30dp on each side, with height
        	// MaxHeight, which is not clamped here.
        	int leftMain = DensityUtil.dp2px(getContext(), 30);
        	RelativeLayout.LayoutParams mainCon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MaxHeight);
        	mainCon.rightMargin = leftMain;
        	mainCon.leftMargin = leftMain;	
            mainCon.addRule(RelativeLayout.CENTER_IN_PARENT); 
            contentLayout.setLayoutParams(mainCon);
            
            int left = DensityUtil.dp2px(getContext(), 70);
    		// Full width minus 70dp on each side; the -22dp bottom margin makes the icon overlap
    		// the content top by 22dp.
    		RelativeLayout.LayoutParams Loading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,loadingHeight); 
    		Loading.rightMargin = left;
    		Loading.leftMargin = left;
    		Loading.bottomMargin = DensityUtil.dp2px(getContext(), -22);
    		Loading.addRule(RelativeLayout.ABOVE,contentId);
    		Loading.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		loadingIcon.setLayoutParams(Loading);
        }
       
        
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(alertDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if(window != null)
        {
            // The transparent, undimmed, full-screen window leaves only the layout's own
            // positioning visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) ;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
        }
        }else{
        	
        	// Fallback path: a centred window sized to its content.
        	final String packageName = context.getPackageName();
            final Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            Resources res11 = context.getResources();  
            String packageName11 = context.getPackageName();  
            int layoutId = res11.getIdentifier(StringDecoder.timer(new byte[]{}, 146), StringDecoder.timer(new byte[]{}, 239), packageName11);  
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            // This is the one lookup that uses a compile-time id instead of a name, so that view
            // must exist in the fallback layout.
            TextView textview = (TextView) view.findViewById(R.id.txt_kfdh);
            textview.setText(StringDecoder.timer(new byte[]{}, 45));
            setContentView(view);

            
            // The window background is found by name in the same package.
            window.setBackgroundDrawableResource(context.getResources().getIdentifier(StringDecoder.timer(new byte[]{}, 192), StringDecoder.timer(new byte[]{}, 47), packageName));
            // Same formatting rule as the inflated branch: percent/100.0 is formatted and a suffix
            // appended, and only percents above 0 are written.
            if(percent>0) {
                DecimalFormat progressPerFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 38));
                Resources res9 = context.getResources();  
                String packageName9 = context.getPackageName();  
                // Dialog.findViewById searches the content set above, so these lookups must come
                // after setContentView.
                TextView percentText = (TextView) findViewById(res9.getIdentifier(StringDecoder.timer(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 65), packageName9));  
                if(percentText!=null) {
                    percentText.setText(progressPerFormat.format(percent/100.0) + StringDecoder2.decode(new byte[]{}, 105));
                }
            }       
            // Unlike the inflated branch, this path does not re-request focus when the message is
            // tapped.
            if (message.length() > 0) {
                Resources res8 = context.getResources();  
                String packageName8 = context.getPackageName();  
                TextView messageText = (TextView) findViewById(res8.getIdentifier(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.timer(new byte[]{}, 31), packageName8));  
                if(messageText!=null) {
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);  
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                    messageText.setText(message);
                }
            }  
            
            Resources res9 = context.getResources();  
            String packageName9 = context.getPackageName();  
            // percentLabel and progressIcon are looked up separately here, so setProgress updates
            // whatever views these names resolve to in this layout.
            percentLabel = (TextView) findViewById(res9.getIdentifier(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 64), packageName9));
            
            Resources res10 = context.getResources();  
            String packageName10 = context.getPackageName();  
            progressIcon = (ImageView) findViewById(res10.getIdentifier(StringDecoder.timer(new byte[]{}, 17), StringDecoder.timer(new byte[]{}, 103), packageName10));
            
            Resources res1 = context.getResources();  
            String packageName1 = context.getPackageName();
            // This local variable shadows the closeButton field, which stays unassigned in this
            // branch.
            ImageButton closeButton = (ImageButton) findViewById(res1.getIdentifier(StringDecoder.timer(new byte[]{}, 180), StringDecoder.timer(new byte[]{}, 237), packageName1));  
            if(closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            
            Resources res6 = context.getResources();  
            String packageName6 = context.getPackageName();  
            leftButton = findViewById(res6.getIdentifier(StringDecoder.timer(new byte[]{}, 119), StringDecoder.timer(new byte[]{}, 175), packageName6));
            if(leftButton != null) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (leftClickListener != null) {
                            leftClickListener.onClick(v);
                        }
                    }
                });
            }
            // Both buttons start hidden; calling setLeftClickListener or setRightClickListener
            // with a listener shows them.
            leftButton.setVisibility(View.GONE);
            Resources res2 = context.getResources();  
            String packageName2 = context.getPackageName();  
            rightButton = findViewById(res2.getIdentifier(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 11), packageName2));
            
            if(rightButton != null) {
                rightButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (rightClickListener != null) {
                            rightClickListener.onClick(v);
                        }
                    }
                });
            }
            rightButton.setVisibility(View.GONE);
            
            Resources res3 = context.getResources();  
            String packageName3 = context.getPackageName();  
            // This is the only place titleView is assigned, which is what lets setTitle take
            // effect with this layout.
            titleView = (TextView) findViewById(res3.getIdentifier(StringDecoder.timer(new byte[]{}, 134), StringDecoder.timer(new byte[]{}, 100), packageName3));
        }
    }
}
