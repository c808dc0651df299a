/*
 * Shows a series of overlay layouts inside one container, one layout at a time. reset supplies the
 * layout ids and a tag. show makes the container visible, sets the tag's flag in GlobalConfig and
 * inflates the first layout. Each next call swaps in the following layout, and hide empties and
 * hides the container.
 */
package net.sydevia.sydevia.business.common.pagestack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.sydevia.sydevia.fnframe.config.GlobalConfig;

/**
 * 类，控制蒙层。
 */
public class PageMarks implements View.OnClickListener {
    private String mTag;

    int[] marks;
    LayoutInflater layoutInflater;
    ViewGroup markContainer;
    View.OnClickListener onClickListener;
    /**
     * Position of the next layout id to inflate. reset sets it back to 0, and next advances it.
     */
    private int index=0;


    public PageMarks(ViewGroup markContainer, LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        this.markContainer = markContainer;
    }


    public void reset(int[] marks, String tag){
        this.marks = marks;
        this.mTag = tag;
        index=0;
    }

    public void show(){
        if(mTag==null || marks==null || marks.length<=0 || GlobalConfig.getInstance().getFlag(mTag))
            return;

        markContainer.setVisibility(View.VISIBLE);
        GlobalConfig.getInstance().setFlag(mTag);
        next();
    }

    public void hide(){
        markContainer.removeAllViews();
        markContainer.setVisibility(View.GONE);
    }

    public void next(){

        // Once every id has been used, further calls do nothing and the last layout stays on
        // screen. For example, with two ids, the third call leaves the second layout shown.
        if(marks==null || index >= marks.length)
            return;

        markContainer.removeAllViews();
        // With a null root, the layout params of the XML root are not applied, so the container's
        // default params apply when the view is added.
        View mark = layoutInflater.inflate(marks[index++],null,false);
        markContainer.addView(mark);

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}
