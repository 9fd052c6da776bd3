/*
 * Shows a countdown banner for the first question in a queue of QuestionTopInfo items tied to a
 * live room, and opens InterestingQuestionActivity for that question when tapped. Items enter
 * through addQuestionTopInfo, or through queryQueue, which loads them from
 * InterestingQuestionMemoryCacheTools. canStart peeks the queue head into jumpTopInfo, and
 * countDownStart runs a MyCountDownTimer for it. Each tick sends the remaining seconds through the
 * main-looper handler to the progress bar and text. When the timer ends or an
 * InterestingQuestionEvent arrives, finish drops the head from the queue and the cache, updates
 * visibility and starts the next countdown.
 */
package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuestionTopInfo;
import com.priretor.qizhi.tool.InterestingQuestionMemoryCacheTools;
import com.priretor.qizhi.ui.studio.InterestingQuestionActivity;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InterestingQuestionView extends FrameLayout {

    /**
     * The head of the queue is the question on display, and only finish removes it.
     */
    public Queue<QuestionTopInfo> queue = new ArrayDeque<>();
    /**
     * At 90000 ms this shows as 90 seconds at start, and it is also used when an item yields no
     * future end time.
     */
    public static final int Countdown = 90000;// 倒计时时长毫秒

    View mView;
    TextView time_tv;
    TextView jifen_tv;
    ProgressBar progressBar;
    /**
     * Holds the item whose countdown is running, set by canStart; while it is null, taps and
     * finish do nothing.
     */
    QuestionTopInfo jumpTopInfo;

    int roomId;

    public InterestingQuestionView(@NonNull Context context) {
        super(context);
        initView();
    }

    public InterestingQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InterestingQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    CallBack callBack;

    public interface CallBack{
        void gone();
    }

    void initView(){
        // The view registers here and again on attach, because detach unregisters it; the guard
        // prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mView = LayoutInflater.from(getContext()).inflate(R.layout.interesting_question_layout,null);
        time_tv = mView.findViewById(R.id.time_tv);
        jifen_tv = mView.findViewById(R.id.text_two_tv);
        progressBar = mView.findViewById(R.id.progressBar);
        // Fills the bar and text with 90 (90000 / 1000) before any question is timed.
        obMessage(Countdown / 1000);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(jumpTopInfo == null) return;
                InterestingQuestionActivity.startActivity(getContext(),jumpTopInfo.id,jumpTopInfo.title,InterestingQuestionActivity.from_live_room,roomId);
            }
        });
        addView(mView);
    }


    /**
     * Set once a countdown has been requested, and cleared when the queue was empty, on detach, or
     * when the added info is rejected, so that the next add starts a timer.
     */
    boolean started;// 开启计时没有

    public void addQuestionTopInfo(QuestionTopInfo info){
        // Only non-null items for which isExpiry(dtime) returns true are queued, and an item whose
        // id is already queued is skipped.
        if (info != null && queue!=null && info.isExpiry(info.dtime)){
            if(queue.size()==0) started = false;
            setVisibility(VISIBLE);
            if(!contains(info,queue))queue.add(info);
        }else{
            started = false;
        }
        // countDownStart creates a timer only when none exists, so calling it while one runs just
        // refreshes jumpTopInfo and the score text.
        if(!started){
            countDownStart();
            started = true;
        }
    }

    /**
     * Items are matched by id, and a null or empty queue gives false.
     */
    public static boolean contains(QuestionTopInfo info,Queue<QuestionTopInfo> queueInfo){
        if(queueInfo!=null && queueInfo.size()>0){
            Iterator<QuestionTopInfo> iterator = queueInfo.iterator();
            while (iterator.hasNext()){
                QuestionTopInfo temp = iterator.next();
                if(temp.id == info.id) return true;
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending display updates and the timer and resets started, so a later add or
        // queryQueue starts afresh.
        super.onDetachedFromWindow();
        removeHandler();
        canceled();
        started = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every message carries an Integer count of seconds, which the handler casts back.
     */
    Message obMessage(int this_cuetime) {
        Message message = new Message();
        message.obj = this_cuetime;
        message.what = 1;
        handler.sendMessage(message);
        return message;
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int time2 = (int) msg.obj;
            progressBar.setProgress(time2);
            time_tv.setText("剩余" + time2 + "秒");
        }
    };

    /**
     * A null token removes every pending message and callback of this handler.
     */
    void removeHandler() {
        if(handler!=null)handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any posted InterestingQuestionEvent ends the current question early.
     */
    @Subscribe
    public void event(InterestingQuestionEvent event) {
        finish();
    }

    private void finish() {
        // With no current question, repeated calls do nothing.
        if(jumpTopInfo == null) return;
        removeHandler();
        // Zeroing remainTime drops the saved end time, and poll removes the same head item that
        // canStart read.
        jumpTopInfo.remainTime = 0;
        jumpTopInfo = null;
        InterestingQuestionMemoryCacheTools.remove(queue.poll(),roomId);
        InterestingQuestionMemoryCacheTools.get(roomId);
        setState();
        // Clearing the timer first lets countDownStart build a new one for the next head; with an
        // empty queue canStart fails and nothing starts.
        canceled();
        countDownStart();
    }

    MyCountDownTimer myCountDownTimer;

    /**
     * For example, with remainTime 0 and dtime 30 seconds ahead of now, countTime is about 30000
     * ms; a saved remainTime instead resumes from that absolute end.
     */
    void countDownStart() {

        if(!canStart()) return;

        if(myCountDownTimer==null){
            long countTime = 0;
            if(jumpTopInfo==null){
                countTime = Countdown;
            }else{
                // remainTime holds the absolute end time in ms; dtime is the end time in seconds
                countTime = (jumpTopInfo.remainTime==0? jumpTopInfo.dtime * 1000L : jumpTopInfo.remainTime) - System.currentTimeMillis();
            }
            // An end time that has already passed falls back to the full 90000 ms.
            if(countTime<0) countTime = Countdown;
            myCountDownTimer = new MyCountDownTimer(countTime, 1000);
            myCountDownTimer.start();
        }
    }

    boolean canStart(){
        if(queue == null)
            return false;
        if(queue.size()>0){
            // element peeks without removing, and the score line is rewritten for that item.
            jumpTopInfo = queue.element();
            jifen_tv.setText("答对用户获得"+jumpTopInfo.score+"积分");
            return true;
        }
        return false;
    }

    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(jumpTopInfo!=null)
                        jumpTopInfo.remainTime = millisUntilFinished+System.currentTimeMillis();
                    // The division truncates, so 45900 ms left shows as 45.
                    int this_cuetime = (int) (millisUntilFinished / 1000);
                    obMessage(this_cuetime);
                }
            });
        }

        @Override
        public void onFinish() {
            finish();
        }
    }

    void canceled() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    public void onStop(){

    }

    public void onPause(){

    }

    public void onResume(){

    }

    void setState(){
        if(queue!=null && queue.size()>0){
            // Visibility changes are posted to the current thread's looper rather than applied at
            // once.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            });
        }else{
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // With an empty queue the view hides, clears the time and notifies the
                    // callback.
                    setVisibility(GONE);
                    time_tv.setText("");
                    if(callBack!=null)callBack.gone();
                }
            });
        }
    }

    public void setRoomId(int roomId){
        this.roomId = roomId;
    }

    public void queryQueue(){

        if(queue!=null){
            // Cached items passing isExpiry are appended to the queue, and the others are removed
            // from the returned list through the iterator.
            List<QuestionTopInfo> list = InterestingQuestionMemoryCacheTools.get(roomId);
            if(list!=null && list.size()>0){
                Iterator<QuestionTopInfo> iterator = list.iterator();
                while (iterator.hasNext()){
                    QuestionTopInfo item = iterator.next();
                    if(item.isExpiry(item.dtime)){
                        queue.add(item);
                    }else{
                        iterator.remove();
                    }
                }
            }
        }

        if(queue!=null && queue.size()>0){
            QuestionTopInfo info = queue.element();
            if(info!=null && info.isExpiry(info.dtime)){
                setVisibility(VISIBLE);
                // Only the first countdown is started here, because started blocks repeats.
                if(!started){
                    countDownStart();
                    started = true;
                }
            }
        }
    }

    /**
     * An empty marker type, which EventBus routes to event by its class.
     */
    public static class InterestingQuestionEvent{

    }


}
