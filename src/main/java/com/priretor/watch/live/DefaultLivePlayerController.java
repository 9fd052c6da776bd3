/*
 * Live-stream overlay that inflates its control layout and reacts to player callbacks by showing
 * connecting, buffering, error and no-Wi-Fi prompts, forwarding selected events to an optional
 * Callback. A vertical drag on the right half adjusts volume and on the left half adjusts
 * brightness; the value is previewed in a label and applied on release. Buttons toggle the
 * orientation, a lock that leaves only the lock button in landscape, a definition list built from
 * the player's definitions, and a side dialog with brightness and volume seek bars. The prompt
 * area is inflated from a ViewStub on first use, and while it is visible the overlay does not
 * consume touches.
 */
package com.priretor.watch.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priretor.watch.R;
import com.priretor.watch.Setting;
import com.priretor.watch.WatchManager;
import com.priretor.watch.base.LivePlayer;

import java.util.ArrayList;
import java.util.List;

public class DefaultLivePlayerController extends LivePlayerController implements LivePlayer.Callback {
    /**
     * Chosen when a drag starts: true for volume (touch-down on the right half), false for
     * brightness.
     */
    private boolean isVolumeSetting;
    /**
     * settingStart is the value read when the drag starts; settingEnd is the clamped value
     * computed on each move and applied by onOperationStop.
     */
    private int settingStart, settingEnd;

    private Callback callback;
    private Activity activity;

    private SettingPanel settingPanel;
    private LinearLayout viewPrompt;

    private ImageView imgPrompt;
    private TextView btnPrompt;
    private TextView textPrompt;

    private TextView textLabel;
    private TextView textSetting;
    private TextView btnPixel;
    private ProgressBar progressBuffering;
    private ImageButton btnOrientation;
    private ImageButton btnLock, btnSetting;
    private ListView listPixel;
    private PixelAdapter pixelAdapter;
    /**
     * When set in landscape, onShow shows only the lock button; btnLock toggles it.
     */
    private boolean isLock;

    public DefaultLivePlayerController(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflating Context is cast to Activity, so this layout must be inflated with an
        // Activity context or the cast throws ClassCastException.
        initView((Activity) context);
    }

    public DefaultLivePlayerController(@NonNull Activity activity) {
        super(activity);
        initView(activity);
    }

    private void initView(Activity activity) {
        this.activity = activity;
        inflate(activity, R.layout.layout_live_controller, this);
        progressBuffering = findViewById(R.id.progress_buffering);

        listPixel = findViewById(R.id.list_pixel);

        textSetting = findViewById(R.id.text_setting);
        textLabel = findViewById(R.id.text_label);

        btnPixel = findViewById(R.id.btn_pixel);
        btnPixel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pixels();
            }
        });
        btnOrientation = findViewById(R.id.btn_orientation);
        btnOrientation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLandscape = isLandscape();
                setLandscape(!isLandscape);
                // isLandscape() is read after the flip, so the callback receives the new
                // orientation.
                if (callback != null) callback.onOrientation(isLandscape());
            }
        });
        btnSetting = findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setting();
            }
        });
        btnLock = findViewById(R.id.btn_lock);
        btnLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLock = !isLock;
                // show() reruns onShow, which redraws the buttons for the new lock state and
                // restarts the hide timer.
                show();
            }
        });
        // Starts hidden, so all buttons stay gone until the first tap or show().
        hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the no-Wi-Fi or error prompt is visible, touches are not consumed, so taps and
        // drags neither toggle the controls nor change volume or brightness.
        if (viewPrompt != null && viewPrompt.getVisibility() == VISIBLE) return false;
        return super.onTouchEvent(event);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isLock() {
        return isLock;
    }

    @Override
    public void onOperationStart(float xMove, float yMove) {
        // A touch-down on the right half of the width picks volume and one on the left half picks
        // brightness; xDown is the down point recorded by the base class.
        isVolumeSetting = xDown > getWidth() / 2;
        settingStart = isVolumeSetting ? Setting.volume(activity) : Setting.bright(activity);
        textSetting.setCompoundDrawablesWithIntrinsicBounds(
                isVolumeSetting ? R.drawable.ic_setting_audio : R.drawable.ic_setting_bright,
                0, 0, 0);
        textSetting.setVisibility(VISIBLE);
    }

    @Override
    public void onOperating(float xMove, float yMove) {
        // Dragging up (negative yMove) raises the value, and the full view height spans
        // Setting.MAX; the cast applies to yMove before the multiply. For example, with MAX 100,
        // settingStart 40, height 1000 and yMove -250.7, the result is 40 - (-250*100/1000) = 65.
        settingEnd = settingStart - (int) yMove * Setting.MAX / getHeight();
        // Clamps the result into the range Setting.MIN to Setting.MAX.
        if (settingEnd >= Setting.MAX) settingEnd = Setting.MAX;
        if (settingEnd <= Setting.MIN) settingEnd = Setting.MIN;
        textSetting.setVisibility(VISIBLE);
        textSetting.bringToFront();
        // The space flag and width 5 pad the number, then %% adds a literal percent sign, so 65
        // shows as "   65%".
        textSetting.setText(String.format("% 5d%%", settingEnd));
    }

    @Override
    public void onOperationStop() {
        // Applies the value only once, on release, using the last clamped value from onOperating.
        if (isVolumeSetting) {
            Setting.volume(activity, settingEnd);
        } else {
            Setting.bright(activity, settingEnd);
        }
        textSetting.setVisibility(GONE);
    }

    @Override
    public void onShow() {
        // Tells the host that the controls became visible before choosing which buttons to show.
        if (callback != null) callback.showView(true);
        // Portrait ignores the lock; the lock only restricts landscape.
        if (!isLandscape()) {
            onPortrait();
        } else if (isLock) {
            onLock();
        } else {
            onLandscape();
        }
    }

    private void onLock() {
        btnOrientation.setVisibility(GONE);
        btnLock.setImageResource(R.drawable.ic_watch_locked);
        btnLock.setVisibility(VISIBLE);
        btnSetting.setVisibility(GONE);
        btnPixel.setVisibility(GONE);
    }

    @Override
    public void onHide() {
        if (callback != null) callback.showView(false);
        // Hiding the controls also closes the definition list.
        listPixel.setVisibility(GONE);
        btnOrientation.setVisibility(GONE);
        btnLock.setVisibility(GONE);
        btnSetting.setVisibility(GONE);
        btnPixel.setVisibility(GONE);
    }

    @Override
    public void onLandscape() {
        btnOrientation.setImageResource(R.drawable.ic_watch_common);
        btnOrientation.setVisibility(VISIBLE);

        btnLock.setImageResource(R.drawable.ic_watch_lock);
        btnLock.setVisibility(VISIBLE);
        btnSetting.setVisibility(VISIBLE);
        btnPixel.setVisibility(VISIBLE);
    }

    @Override
    public void onPortrait() {
        btnOrientation.setImageResource(R.drawable.ic_full);
        btnOrientation.setVisibility(VISIBLE);

        btnLock.setVisibility(GONE);
        btnSetting.setVisibility(GONE);
        btnPixel.setVisibility(VISIBLE);
        // Leaving landscape closes any open setting panel, because btnSetting is visible only in
        // landscape.
        if (settingPanel != null && settingPanel.isShowing()) settingPanel.dismiss();
    }

    /**
     * Clears the controls and the buffering spinner, then inflates the prompt from its ViewStub
     * only on the first call; later calls reuse the cached views and only make the prompt visible.
     */
    private void makeViewPromptShow() {
        hide();
        onBuffering(false);
        if (viewPrompt == null) {
            ViewStub viewStub = findViewById(R.id.stub_prompt);
            viewStub.inflate();
            viewPrompt = findViewById(R.id.layout_prompt);
            imgPrompt = findViewById(R.id.img_prompt);
            btnPrompt = findViewById(R.id.btn_prompt);
            textPrompt = findViewById(R.id.text_prompt);
            // Keeps the prompt above the other children of this overlay.
            viewPrompt.bringToFront();
        }
        viewPrompt.setVisibility(VISIBLE);
    }

    @Override
    public void onConnecting() {
        textLabel.setText(R.string.live_connecting);
        textLabel.setVisibility(VISIBLE);
    }

    @Override
    public boolean isPreparedForPlaying() {
        // While WatchManager reports that playing without Wi-Fi is not allowed, this shows the
        // prompt and returns false; the button stores the permission and starts the player, so
        // later checks pass.
        if (!WatchManager.get().isAllowPlayWithoutWifi()) {
            makeViewPromptShow();
            viewPrompt.setOrientation(LinearLayout.VERTICAL);
            imgPrompt.setImageResource(R.drawable.ic_watch_no_wifi);
            textPrompt.setText(R.string.watch_no_wifi);

            btnPrompt.setText(R.string.continue_play);
            btnPrompt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPrompt.setVisibility(View.GONE);
                    WatchManager.get().setAllowPlayWithoutWifi(true);
                    livePlayer.start();
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void onPlayStart() {
        // Clears any prompt, the connecting label and the spinner once playback starts.
        if (viewPrompt != null) viewPrompt.setVisibility(GONE);
        textLabel.setVisibility(View.GONE);
        progressBuffering.setVisibility(GONE);

        if (callback != null) callback.onStartPlay();
    }

    @Override
    public void onPlayStop(boolean byUser) {
    }

    @Override
    public void onPlayClose() {
    }

    @Override
    public void onPlayOver() {
        if (callback != null) callback.onLiveOver();
    }

    @Override
    public void onPlayError(int err, String desc) {
        makeViewPromptShow();
        // The error prompt uses a horizontal layout; its refresh button only hides the prompt and
        // leaves the retry to the host's onReset.
        viewPrompt.setOrientation(LinearLayout.HORIZONTAL);
        imgPrompt.setImageResource(R.drawable.video_load_error);
        textPrompt.setText(R.string.load_fail);
        btnPrompt.setText(R.string.refresh);
        btnPrompt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPrompt.setVisibility(GONE);
                if (callback != null) callback.onReset();
            }
        });
        // The host learns of the error after the prompt is already on screen.
        if (callback != null) callback.onPlayError(err, desc);
    }

    @Override
    public void onBuffering(boolean buffering) {
        progressBuffering.setVisibility(buffering ? VISIBLE : GONE);
        if (callback != null) callback.onBuffering(buffering);
    }

    @Override
    public void onAwake() {
    }

    @Override
    public void onSuspend() {
    }

    @Override
    public void onLoadSpeed(String speed) {
    }

    @Override
    public void onDefinitionChange(int definition) {
    }

    /**
     * Toggles the definition list; the adapter and click listener are created once, but each
     * opening rebuilds the items from the player's current definitions and selection.
     */
    private void pixels() {
        if (listPixel.getVisibility() == VISIBLE) {
            listPixel.setVisibility(GONE);
        } else {
            if (pixelAdapter == null) {
                pixelAdapter = new PixelAdapter();
                listPixel.setAdapter(pixelAdapter);
                listPixel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        Pixel pixel = pixelAdapter.pixels.get(position);
                        // Only an available definition other than the current one is applied; the
                        // button label changes before the player is asked to switch.
                        if (pixel.can && !pixel.is) {
                            listPixel.setVisibility(GONE);
                            btnPixel.setText(pixel.name);
                            livePlayer.definition(pixel.value);
                        }
                    }
                });
            }
            pixelAdapter.setPixels(Pixel.list(livePlayer.definitions(), livePlayer.definition()));
            listPixel.setVisibility(VISIBLE);
            // show() restarts the hide timer; when the controls hide, the list closes with them.
            show();
        }
    }

    /**
     * Builds a new panel on each tap; only onStopTrackingTouch acts, so volume or brightness
     * changes when the finger leaves the bar, and the bar's id decides which one.
     */
    private void setting() {
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getId() == R.id.seek_audio) {
                    Setting.volume(activity, seekBar.getProgress());
                } else {
                    Setting.bright(activity, seekBar.getProgress());
                }
            }
        };
        settingPanel = SettingPanel.obtain(activity, listener);
        settingPanel.show();
    }

    /**
     * Acts exactly like tapping the orientation button, including the orientation callback.
     */
    public void setConfiguration() {
        btnOrientation.performClick();
    }

    /**
     * Right-edge, full-height dialog with brightness and volume seek bars whose maximum is
     * Setting.MAX, each starting at the current value.
     */
    public static class SettingPanel extends Dialog {
        private Activity activity;
        private SeekBar seekAudio;
        private SeekBar seekBright;
        private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

        /**
         * The listener is stored before show(), because onCreate attaches it to both bars.
         */
        public static SettingPanel obtain(Activity activity, SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
            SettingPanel settingPanel = new SettingPanel(activity);
            settingPanel.seekBarChangeListener = seekBarChangeListener;
            return settingPanel;
        }

        public SettingPanel(@NonNull Activity activity) {
            super(activity, R.style.DialogWithoutBackground);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_live_setting);
            seekBright = findViewById(R.id.seek_bright);
            seekBright.setMax(Setting.MAX);
            seekBright.setProgress(Setting.bright(activity));
            seekBright.setOnSeekBarChangeListener(seekBarChangeListener);

            seekAudio = findViewById(R.id.seek_audio);
            seekAudio.setMax(Setting.MAX);
            seekAudio.setProgress(Setting.volume(activity));
            seekAudio.setOnSeekBarChangeListener(seekBarChangeListener);

            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);

            // Tapping outside the panel dismisses it.
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Keeps its own list of definitions; setPixels empties it when given null or an empty list.
     */
    public class PixelAdapter extends BaseAdapter {
        public List<Pixel> pixels = new ArrayList<>();

        public void setPixels(List<Pixel> pixels) {
            this.pixels.clear();
            if (pixels != null && !pixels.isEmpty()) this.pixels.addAll(pixels);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pixels.size();
        }

        @Override
        public Object getItem(int position) {
            return pixels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = View.inflate(activity, R.layout.item_pixel, null);
            TextView textPixel = itemView.findViewById(R.id.text_pixel);
            View viewDivider = itemView.findViewById(R.id.divider);
            Pixel pixel = pixels.get(position);
            textPixel.setText(pixel.name);
            // Selected marks the current definition and enabled marks whether it can be chosen;
            // the last row hides its divider.
            textPixel.setSelected(pixel.is);
            textPixel.setEnabled(pixel.can);
            viewDivider.setVisibility(position == pixels.size() - 1 ? GONE : VISIBLE);
            return itemView;
        }
    }

    /**
     * Events forwarded to the host screen; the controller checks for a null callback before every
     * call.
     */
    public interface Callback {

        void onLiveOver();

        void onStartPlay();

        void onOrientation(boolean isLandscape);

        void onReset();

        void onPlayError(int err, String desc);

        void showView(boolean show);

        void onBuffering(boolean buffering);
    }
}
