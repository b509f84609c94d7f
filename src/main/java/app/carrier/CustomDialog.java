/*
 * Builds and shows a dialog with an amount and a scrolling message, using one of two layouts. The
 * layout and every view are looked up by resource name in the app's own package at runtime. If the
 * first layout exists, init sizes its parts from the screen's aspect and a stored arrangement flag
 * and fills the window. Otherwise it inflates a smaller centred layout that also has a title and a
 * progress readout. Buttons always call through the stored listener fields, so the setters work at
 * any time after the constructor.
 */
package app.carrier;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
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

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.toast.DensityUtils;
import app.util.SpUtils;
import app.util.Logger2;

import java.text.DecimalFormat;

/**
 * Dialog whose whole view tree is built in the constructor. The public view fields are set only
 * when the matching view is found, so which are non-null depends on the layout that was used.
 */
public class CustomDialog
  extends Dialog
{
  /**
   * Resource ids of the two stacked sections; they are kept as fields because the arrangement
   * rules in init refer to them by id.
   */
  public int bottomLayoutId;
  public TextView amountText;
  public LinearLayout bottomLayout;
  public ImageView closeButton;
  public LinearLayout contentLayout;
  public ImageView illustration;
  public TextView messageText;
  /**
   * Read at click time by the button wrappers, so replacing a listener takes effect without
   * binding the button again.
   */
  public View.OnClickListener negativeListener = null;
  public View negativeButton;
  public View.OnClickListener positiveListener = null;
  public View positiveButton;
  public ImageView progressIcon;
  public TextView progressText;
  public TextView titleText;
  public int topLayoutId;
  public LinearLayout topLayout;
  
  /**
   * Arrangement flag read from SpUtils, defaulting to 0; only 0 and 1 change the layout, and any
   * other value leaves the inflated arrangement as it is.
   */
  public int layoutType;
  
  /**
   * Message must not be null, since init calls message.length() on it. Amount is in hundredths,
   * and zero or less leaves the amount text untouched.
   */
  public CustomDialog(Context context, int amount, String message)
  {
    super(context);
    init(context, amount, message);
  }
  
  /**
   * Static accessors let the anonymous click handlers read the current field value through the
   * outer instance.
   */
  public static TextView getMessageView(CustomDialog customDialog) {
    return customDialog.messageText;
  }
  
  public static View.OnClickListener getNegativeListener(CustomDialog customDialog) {
    return customDialog.negativeListener;
  }
  
  public static View.OnClickListener getPositiveListener(CustomDialog customDialog) {
    return customDialog.positiveListener;
  }

  /**
   * Hides the negative button for a null listener and shows it otherwise. It needs negativeButton,
   * which init only assigns when the button view was found.
   */
  public void setNegativeListener(android.view.View.OnClickListener onClickListener) {
    int visibility = (onClickListener == null) ? View.GONE : View.VISIBLE;
    negativeButton.setVisibility(visibility);
    negativeListener = onClickListener;
  }

  /**
   * Only changes anything when progress is above zero and the progress text exists, which is only
   * after the fallback layout.
   */
  public void setProgress(float progress) {
    if (progress > 0.0f && progressText != null) {
      // Truncates rather than rounds, so 0.456 gives 45 and 1.5 gives 150; nothing caps the value
      // at 100.
      int percent = (int) (progress * 100.0f);
      // The percent sits between two fixed strings, and the text and icon become visible on the
      // first positive call.
      progressText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 27) + percent + HexDecryptUtils.decrypt(new byte[]{}, 225));
      progressText.setVisibility(View.VISIBLE);
      progressIcon.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Same rule as the negative setter: null hides the button and non-null shows it. The listener is
   * stored for the wrapper installed in init.
   */
  public void setPositiveListener(android.view.View.OnClickListener onClickListener) {
    int visibility = (onClickListener == null) ? View.GONE : View.VISIBLE;
    positiveButton.setVisibility(visibility);
    positiveListener = onClickListener;
  }

  /**
   * Picks one of two paths by whether the first layout name resolves. getIdentifier returns 0 for
   * an unknown name, so the fallback path runs when that layout is absent.
   */
  public void init(Context context, int amount, String message) {
    Resources localResources = getContext().getResources();
    String packageName = getContext().getPackageName();
    int layoutId = localResources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 27),
            HexDecryptUtils.decrypt(new byte[]{}, 123), packageName);
    // The stored flag is read once here, so changing the preference only affects dialogs created
    // afterwards.
    layoutType =  SpUtils.getInt(HexDecryptUtils.decrypt(new byte[]{}, 92),
                                                HexDecryptUtils.decrypt(new byte[]{}, 175), 0);

    // Logs the arrangement flag and the raw amount before any layout work.
    String log = Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    144) + layoutType + HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    180) + amount;
    Logger2.warn(Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    188), log);

    // Custom layout path; it returns early at its end, so the fallback code below never runs after
    // it.
    if (layoutId > 0) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        Resources localResources1 = getContext().getResources();
        String packageName1 = getContext().getPackageName();
        // Content and illustration ids are kept in locals because the sizing rules below position
        // views ABOVE or RIGHT_OF them.
        int contentLayoutId = localResources1.getIdentifier(Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    29), Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    100), packageName1);

        Resources localResources2 = getContext().getResources();
        String packageName2 = getContext().getPackageName();
        int illustrationId = localResources2.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    251),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    65), packageName2);
        
        // findViewById on the inflated tree gives null for an id of 0, so a missing name surfaces
        // as a null field, not as an error here.
        this.contentLayout = dialogView.findViewById(contentLayoutId);
        this.illustration = dialogView.findViewById(illustrationId);
        
        Resources localResources3 = getContext().getResources();
        String packageName3 = getContext().getPackageName();
        
        this.messageText = ((TextView)dialogView.findViewById(localResources3.getIdentifier(Base64DecryptUtils.decrypt(new byte[] {
        	    },
        	    36),
        	    Base64DecryptUtils.decrypt(new byte[] {
        	    },
        	    38), packageName3)));

        int amountTextId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {
        	    },
        	    160),
        	    HexDecryptUtils.decrypt(new byte[] {
        	    },
        	    222),
        	    getContext().getPackageName());

        this.amountText = dialogView.findViewById(amountTextId);

        Resources localResources4 = getContext().getResources();
        String packageName4 = getContext().getPackageName();
        
        this.positiveButton = dialogView.findViewById(localResources4.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
        	    },
        	    173),
        	    HexDecryptUtils.decrypt(new byte[] {
        	    },
        	    62), packageName4));

        Resources localResources5 = getContext().getResources();
        String packageName5 = getContext().getPackageName();
        
        this.negativeButton = dialogView.findViewById(localResources5.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
        	    },
        	    111),
        	    HexDecryptUtils.decrypt(new byte[] {
        	    },
        	    247), packageName5));
        
        this.closeButton = (ImageView)dialogView.findViewById(localResources5.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
        	    },
        	    140),
        	    Base64DecryptUtils.decrypt(new byte[] {
        	    },
        	    251), packageName5));

        
        Resources localResources7 = getContext().getResources();
        String packageName7 = getContext().getPackageName();
        // Top and bottom section ids are resolved before the views themselves because the
        // arrangement rules below need the ids.
        this.bottomLayoutId = localResources7.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    94),
    	    Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    59), packageName7);
        
        Resources localResources10 = getContext().getResources();
        String packageName10 = getContext().getPackageName();
        this.topLayoutId = localResources10.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    252),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    177), packageName10);
        
        this.bottomLayout = dialogView.findViewById(bottomLayoutId);
        this.topLayout = dialogView.findViewById(topLayoutId);
        

  
        // Flag 0 stacks the top section under the bottom one, and flag 1 stacks the bottom under
        // the top. Each case uses full width, wrap-content height and a 10dp gap. The params are
        // replaced, so XML rules on the moved section are dropped.
        if (layoutType == 0) {
            RelativeLayout.LayoutParams relativeParamsTop =
            		 new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
    		    		    RelativeLayout.LayoutParams.WRAP_CONTENT);
    		    relativeParamsTop.addRule(RelativeLayout.BELOW,  bottomLayoutId);
    		    relativeParamsTop.topMargin = DensityUtils.dpToPx(context, 10.0F);
    		    topLayout.setLayoutParams(relativeParamsTop);
        }else if (layoutType == 1) {
            RelativeLayout.LayoutParams relativeParamsBottom =
            		 new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
    		    		    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParamsBottom.addRule(RelativeLayout.BELOW,  topLayoutId);
            relativeParamsBottom.topMargin = DensityUtils.dpToPx(context, 10.0F);
            bottomLayout.setLayoutParams(relativeParamsBottom);
        }
        
        // Amount is in hundredths: 1999 becomes 19.99 before the pattern and suffix are applied.
        if (amount > 0)
        {
          DecimalFormat amountFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    20));
          if (this.amountText != null)
          {
            String formattedAmount = amountFormat.format(amount / 100.0D);
            this.amountText
              .setText(formattedAmount + Base64DecryptUtils.decrypt(new byte[] {
            	    },
            	    50));
          }
        }
       
        // Empty message keeps the layout's own text; a non-empty one is set and made to scroll as
        // a marquee.
        if (message.length() > 0) {
            if (this.messageText != null) {
              this.messageText.setText(message);

              this.messageText.setHorizontallyScrolling(true);

              // A repeat limit of -1 keeps the marquee repeating without end.
              this.messageText.setMarqueeRepeatLimit(-1);

              this.messageText.setClickable(true);

              // Focusable in touch mode plus requestFocus gives the text focus, so the marquee can
              // run while it holds focus.
              this.messageText.setFocusableInTouchMode(true);

              this.messageText.requestFocus();
                            // Clicking the message asks for focus again, which lets the marquee
                            // resume after another view has taken focus.
                            this.messageText.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View view) {
                 CustomDialog.getMessageView(CustomDialog.this).setClickable(true);
                CustomDialog.getMessageView(CustomDialog.this).setFocusableInTouchMode(true);
                CustomDialog.getMessageView(CustomDialog.this).requestFocus();
                }
             });

            }
          }
        

  
        // Close dismisses directly. This and the two button bindings below assume the views were
        // found in this layout.
        this.closeButton
        .setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            CustomDialog.this.dismiss();
          }
        });
        
        // Wrappers forward to whatever listener field is set at click time, and do nothing while
        // it is null.
        this.positiveButton
        .setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            if (CustomDialog.getPositiveListener(CustomDialog.this) != null) {
            	CustomDialog.getPositiveListener(CustomDialog.this).onClick(view);
            }
          }
        });
        
        this.negativeButton
        .setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            if (CustomDialog.getNegativeListener(CustomDialog.this) != null) {
            	CustomDialog.getNegativeListener(CustomDialog.this).onClick(view);
            }
          }
        });
        
        
        // Screen size in pixels chooses between landscape and portrait sizing below.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        
        int viewWidth = localDisplayMetrics.widthPixels;
        
        int viewHeight = localDisplayMetrics.heightPixels;
        
        // topHeight is the illustration band height; bottomHeight is the preferred content height,
        // both converted from dp.
        int topHeight = DensityUtils.dpToPx(getContext(), 60.0F);
        
        int bottomHeight = DensityUtils.dpToPx(getContext(), 350.0F);
        
        String sizeLog = Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    151) + bottomHeight + Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    40) + viewWidth + Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    109) + viewHeight;
        Logger2.warn(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    189), sizeLog);
  
        // Width greater than height counts as landscape; a square screen takes the portrait
        // branch.
        if (viewWidth > viewHeight) {
        	// Clamping keeps the content from being taller than a short landscape screen. At
        	// density 2 on a 1920x1080 screen, 700px stays 700.
        	if (bottomHeight > viewHeight) {
        		bottomHeight = viewHeight;
        	}
        	
        	// With the example numbers, topHeight 120 gives contentSize 580, so the content is 580
        	// wide and 580 - 20 = 560 tall.
        	int contentSize = bottomHeight - topHeight; //横屏
        	RelativeLayout.LayoutParams contentParams = 
    	    		new RelativeLayout.LayoutParams(contentSize, contentSize - DensityUtils.dpToPx(getContext(), 10.0F));

        	// Bottom margin is minus topHeight, which is -120px in the example.
        	contentParams.bottomMargin = (topHeight * -1);
        	contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        	this.contentLayout.setLayoutParams(contentParams);
        	
            String heightLog = HexDecryptUtils.decrypt(new byte[] {
        		    },
        		    153) + bottomHeight;
        	 Logger2.warn(Base64DecryptUtils.decrypt(new byte[] {
    	    	    },
    	    	    166), heightLog);
        	String topHeightLog = Base64DecryptUtils.decrypt(new byte[] {
    	    	    },
    	    	    217) + topHeight;
             Logger2.warn(HexDecryptUtils.decrypt(new byte[] {
            		 },
            		 106), topHeightLog);
             
             
             // The illustration spans bottomHeight less 70dp on each side: 700 - 2*140 = 420px
             // wide and topHeight tall in the example.
             int sideMargin = DensityUtils.dpToPx(getContext(), 70.0F);
             RelativeLayout.LayoutParams illustrationParams = 
        	    		new RelativeLayout.LayoutParams(bottomHeight - sideMargin * 2, topHeight);

             // ABOVE uses the bottom margin against the content's top edge, so -34dp makes the
             // illustration overlap the content by that much.
             illustrationParams.bottomMargin = DensityUtils.dpToPx(getContext(), -34.0F);
             illustrationParams.topMargin = DensityUtils.dpToPx(getContext(), 10.0F);
             illustrationParams.addRule(RelativeLayout.ABOVE,  contentLayoutId);
             illustrationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

             this.illustration.setLayoutParams(illustrationParams);

             // Close button is a 40dp square placed right of the illustration, 10dp to its side
             // and 18dp down.
             int closeSize = DensityUtils.dpToPx(getContext(), 40.0F);
             RelativeLayout.LayoutParams  closeParams = 
          	    		new RelativeLayout.LayoutParams(closeSize, closeSize);
             closeParams.addRule(RelativeLayout.RIGHT_OF,  illustrationId);
             closeParams.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
             closeParams.topMargin = DensityUtils.dpToPx(getContext(), 18.0F);

             this.closeButton.setLayoutParams(closeParams);
        	
        	
        }
        else {        	
                	//竖盘；
  	            int contentMargin = DensityUtils.dpToPx(getContext(), 30.0F);
	        	// Portrait keeps the full 350dp content height with no clamp, full width less 30dp
	        	// on each side, centred in the parent.
	        	RelativeLayout.LayoutParams contentParams = 
	    	    		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	    	    				bottomHeight);

	        	contentParams.rightMargin = contentMargin;
	        	contentParams.leftMargin = contentMargin;
	        	contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

	        	this.contentLayout.setLayoutParams(contentParams);
	        	
	        	// Illustration matches the content width less 70dp per side, topHeight tall.
	        	int sideMargin = DensityUtils.dpToPx(getContext(), 70.0F);
	            RelativeLayout.LayoutParams illustrationParams = 
	       	    		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	       	    				topHeight);
	
	            illustrationParams.rightMargin = sideMargin;
	            illustrationParams.leftMargin = sideMargin;
	            // The -22dp bottom margin overlaps the illustration onto the content's top edge by
	            // 22dp.
	            illustrationParams.bottomMargin = DensityUtils.dpToPx(getContext(), -22.0F);
	            illustrationParams.addRule(RelativeLayout.ABOVE,  contentLayoutId);
	            illustrationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	
	        	this.illustration.setLayoutParams(illustrationParams);

        }
        
        // Feature 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
        // setContentView adds content.
        requestWindowFeature(1);
  
        // -1 is MATCH_PARENT in both directions, so the dialog view fills the window.
        setContentView(dialogView, new FrameLayout.LayoutParams(-1, -1));

        Window localWindow2 = getWindow();
        // Without a window the remaining styling is skipped, but the content is already set.
        if (localWindow2 == null) {
          return;
        }
        // Flag 2 is FLAG_DIM_BEHIND. Clearing it, a zero dim amount and a transparent colour give
        // a full-screen window with no dim or frame. The zero decor padding lets content reach the
        // edges.
        localWindow2.clearFlags(2);
        localWindow2.getDecorView().setPadding(0, 0, 0, 0);
        localWindow2.setBackgroundDrawable(new ColorDrawable(0));
        localWindow2.setLayout(-1, -1);
        localWindow2.setDimAmount(0.0F);
        return;
    }
      
      // Fallback path: a centred window (gravity 17 is Gravity.CENTER) sized to wrap its content
      // (-2).
      Window localWindow1 = getWindow();
      WindowManager.LayoutParams localLayoutParams = localWindow1.getAttributes();
      localWindow1.setGravity(17);
      localLayoutParams.width = -2;
      localLayoutParams.height = -2;
      localWindow1.setAttributes(localLayoutParams);
      
      Resources localResources8 = context.getResources();
      String packageName8 = context.getPackageName();
      
      layoutId = localResources8.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
  	    },
  	    160),
  	    HexDecryptUtils.decrypt(new byte[] {
  	    },
  	    200), packageName8);

      // The fallback layout is found by name, but the text below uses a compiled id; its fixed
      // text is set before the view is attached.
      ViewGroup group = (ViewGroup)LayoutInflater.from(context).inflate(layoutId, null);
      
      ((TextView)group.findViewById(R.id.cge))
        .setText(Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    202));
      // setContentView must come first, because the lookups below use the dialog's own
      // findViewById, which only searches content already set.
      setContentView(group);

      Resources localResources9 = context.getResources();

      String packageName9 = context.getPackageName();

      int backgroundId = localResources9.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    87),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    2), packageName9);

      // Window background comes from a resource looked up by name, so it replaces the default
      // dialog frame.
      getWindow().setBackgroundDrawableResource(backgroundId);
      
      
      // Same hundredths rule as the custom path, with this layout's own pattern and suffix; a
      // missing view is skipped.
      if (amount > 0)
      {
        DecimalFormat amountFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[] {
      	    },
      	    250));
        Resources localResources97 = context.getResources();
        String packageName97 = context.getPackageName();
        TextView amountView = (TextView)findViewById(localResources97.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
      	    },
      	    162),
      	    HexDecryptUtils.decrypt(new byte[] {
      	    },
      	    2), packageName97));
        if (amountView != null)
        {
          String formattedAmount = amountFormat.format(amount / 100.0D);
          amountView.setText(formattedAmount + HexDecryptUtils.decrypt(new byte[] {
        	    },
        	    74));
        }
      }
      
      // Marquee setup matches the custom path, but here the text is set last and no click handler
      // re-requests focus.
      if (message.length() > 0)
      {
        Resources localResources98 = context.getResources();
        String packageName98 = context.getPackageName();
        TextView messageView = (TextView)findViewById(localResources98.getIdentifier(Base64DecryptUtils.decrypt(new byte[] {
      	    },
      	    178),
      	    Base64DecryptUtils.decrypt(new byte[] {
      	    },
      	    138), packageName98));
        if (messageView != null)
        {
        	messageView.setHorizontallyScrolling(true);

        	messageView.setMarqueeRepeatLimit(-1);

        	messageView.setClickable(true);

        	messageView.setFocusableInTouchMode(true);

        	messageView.requestFocus();
        	messageView.setText(message);
          
          
        }
      }
      // Progress text and icon are bound only on this path, which is why setProgress does nothing
      // after the custom layout.
      Resources localResources99 = context.getResources();
      String packageName99 = context.getPackageName();
      this.progressText = ((TextView)findViewById(localResources99.getIdentifier(Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    208),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    177), packageName99)));
      Resources localResources100 = context.getResources();
      String packageName100 = context.getPackageName();
      this.progressIcon = ((ImageView)findViewById(localResources100.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    171),
    	    Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    203), packageName100)));
      Resources localResources101 = context.getResources();
      String packageName101 = context.getPackageName();
      // The dismiss button is optional here and is only bound when found.
      ImageButton dismissButton = (ImageButton)findViewById(localResources101.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    26),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    62), packageName101));
      if (dismissButton != null)
      {
        dismissButton
          .setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              CustomDialog.this.dismiss();
            }
          });
      }
      // Both buttons start hidden, and a non-null listener passed to its setter makes the button
      // visible again.
      Resources localResources102 = context.getResources();
      String packageName102 = context.getPackageName();
      this.positiveButton = findViewById(localResources102.getIdentifier(Base64DecryptUtils.decrypt(new byte[] {
    	    },
    	    246),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    246), packageName102));
      if (this.positiveButton != null) {
        this.positiveButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            if (CustomDialog.getPositiveListener(CustomDialog.this) != null) {
            	CustomDialog.getPositiveListener(CustomDialog.this).onClick(view);
            }
          }
        });
      }
      this.positiveButton.setVisibility(View.GONE);
      Resources localResources103 = context.getResources();
      String packageName103 = context.getPackageName();
      this.negativeButton = findViewById(localResources103.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    174),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    130), packageName103));
      if (this.negativeButton != null) {
        this.negativeButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            if (CustomDialog.getNegativeListener(CustomDialog.this) != null) {
            	CustomDialog.getNegativeListener(CustomDialog.this).onClick(view);
            }
          }
        });
      }
      
      this.negativeButton.setVisibility(View.GONE);
      Resources localResources104 = context.getResources();
      String packageName104 = context.getPackageName();
      // titleText is only assigned here, so setTitle has an effect only after the fallback layout.
      this.titleText = ((TextView)findViewById(localResources104.getIdentifier(HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    240),
    	    HexDecryptUtils.decrypt(new byte[] {
    	    },
    	    204), packageName104)));
      
  }
  
  /**
   * Sets the text only when the title is non-empty and the title view exists. Nothing is forwarded
   * to the base Dialog, so the window title is unchanged.
   */
  @Override
  public void setTitle(CharSequence title) {
      if (title.length() > 0) {
        if (this.titleText != null) {
          this.titleText.setText(title);
        }
      }
    
  }
}
