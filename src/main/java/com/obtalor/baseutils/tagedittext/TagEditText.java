/*
 * Implements a tag input: tags are CheckedTextViews at the front of an inner FlowLayout, followed
 * by a SearchEditText when editable. addTags inserts tags ahead of the input and counts them in
 * tagCount, which every index loop relies on. Removals go through removeTagView, which updates the
 * count, notifies the listener and refreshes the hint. Clicking a tag selects it, and onClick
 * clears the others first. A delete on an empty input selects the last tag, then removes the
 * selected one. deleteArmed is shared by handleDelete and onKey so that paired key events act
 * once.
 */
package com.obtalor.baseutils.tagedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class TagEditText extends FlowLayout implements View.OnClickListener, View.OnKeyListener {

    private boolean editable = true;//默认可编辑，否则仅显示
    private int tagLayoutId;//tag布局 默认R.layout.view_sample_tag
    private int editLayoutId;//输入框布局 默认R.layout.view_sample_input_tag
    private int tagBackgroundId;//标签背景样式 默认R.drawable.oval_tag_image
    private int clickTagBackgroundId;//标签点击后的样式 默认R.drawable.oval_tag_image_click
    /**
     * Tags occupy children 0..tagCount-1 of tagContainer and the edit field sits right after them,
     * so loops bounded by tagCount never reach it.
     */
    private int tagCount = 0;//当前标签数量
    /**
     * Flipped on alternate calls so that a down/up pair of delete events is handled once.
     * handleDelete and onKey both read and write it.
     */
    private boolean deleteArmed = true;//删除按键的按下/抬起交替标记
    private FlowLayout tagContainer;
    private SearchEditText editText;
    private CheckedTextView tagView;
    private OnTagChangeListener tagChangeListener;

    public TagEditText(Context context) {
        this(context, null);
    }

    public TagEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes missing from XML fall back to the defaults passed below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagEditText, defStyle, 0);
        editable = typedArray.getBoolean(R.styleable.TagEditText_isEditable, true);
        tagLayoutId = typedArray.getResourceId(R.styleable.TagEditText_tagLayout, R.layout.view_sample_tag);
        editLayoutId = typedArray.getResourceId(R.styleable.TagEditText_editLayout, R.layout.view_sample_input_tag);
        tagBackgroundId = typedArray.getResourceId(R.styleable.TagEditText_tagBackground, R.drawable.oval_tag_image);
        clickTagBackgroundId = typedArray.getResourceId(R.styleable.TagEditText_clickTagBackground, R.drawable.oval_tag_image_click);
        //生成标签容器
        tagContainer = new FlowLayout(getContext());
        // All tags and the input live in this inner container rather than directly in this view.
        addView(tagContainer);
        //可编辑模式，添加编辑框
        if (editable) {
            final ViewGroup tagContainer = this.tagContainer;
            if (editText == null) {
                if (editLayoutId != 0) {
                    // Inflated without attaching so it can be added explicitly. The cast requires
                    // the layout's root to be a SearchEditText.
                    editText = (SearchEditText) LayoutInflater.from(getContext()).inflate(editLayoutId, this.tagContainer, false);
                } else {
                    editText = new SearchEditText(getContext());
                }
            }
            editText.setOnClickListener(this);
            // Deletes reported by the SearchEditText go through the shared handleDelete logic.
            editText.setDelKeyEventListener(new SearchEditText.OnDelKeyEventListener() {
                @Override
                public void onDeleteClick() {
                    handleDelete(TagEditText.this);
                }
            });
            // Added before any tag, so tags later inserted at index tagCount land in front of it.
            tagContainer.addView(editText);
        }
        // Clicks on empty container space take onClick's non-tag branch, which clears the
        // selection.
        this.tagContainer.setOnClickListener(this);
        typedArray.recycle();
    }

    //按下删除处理
    static void handleDelete(TagEditText tagEditText) {
        // If armed and the input is empty, the delete acts on tags and stays armed. If armed and
        // text is present, the call only disarms, leaving the text delete to the field, and the
        // next call re-arms.
        if (tagEditText.deleteArmed) {
            if (TextUtils.isEmpty(tagEditText.getEditText().getText())){
                //无tag
                if (tagEditText.tagCount == 0) {
                    return;
                }
                if (tagEditText.tagContainer == null) {
                    return;
                }
                //寻找已点击的tag 并删除
                for (int i = 0; i < tagEditText.tagCount; i++) {
                    View view = tagEditText.tagContainer.getChildAt(i);
                    if (view != null && view instanceof CheckedTextView && ((CheckedTextView) view).isChecked()) {
                        CheckedTextView tag = ((CheckedTextView) view);
                        tagEditText.removeTagView(tag, tag.getText().toString());
                        return;
                    }
                }
                //未找到已点击的tag，选中最后的tag，再按一次删除
                View view = tagEditText.tagContainer.getChildAt(tagEditText.tagCount - 1);
                if (view != null && view instanceof CheckedTextView) {
                    if (((CheckedTextView) view).isChecked()) {
                        CheckedTextView tag = ((CheckedTextView) view);
                        tagEditText.removeTagView(tag, tag.getText().toString());
                    } else {
                        ((CheckedTextView) view).setBackgroundResource(tagEditText.clickTagBackgroundId);
                        ((CheckedTextView) view).setChecked(true);
                    }
                }
            } else {
                tagEditText.deleteArmed = false;
            }
        } else {
            tagEditText.deleteArmed = true;
        }
    }

    //添加标签View
    private void addTagView(String tag) {
        final ViewGroup tagContainer = this.tagContainer;
        if (tagLayoutId != 0) {
            // Inflated against the container for layout params but not attached. The cast requires
            // the layout's root to be a CheckedTextView.
            tagView = (CheckedTextView) LayoutInflater.from(getContext()).inflate(tagLayoutId, this.tagContainer, false);
        } else {
            tagView = new CheckedTextView(getContext());
        }
        tagView.setText(tag);
        tagView.setBackgroundResource(tagBackgroundId);
        tagView.setOnClickListener(this);
        // Index tagCount places the tag after existing tags and before the input. For example,
        // with 2 tags the input moves from index 2 to 3.
        tagContainer.addView(tagView, tagCount);
        tagCount++;
    }

    //更新提示
    private void updateHint() {
        if (editText == null) {
            return;
        }
        // The hint shows only when no tags remain.
        if (tagCount > 0) {
            editText.setHint(null);
        } else {
            editText.setHint(BaseApplication.getResString(com.obtalor.baseutils.R.string.main_search_suburbs_hint));
        }
    }

    //取消所有标签已选
    private void uncheckAllTags() {
        for (int i = 0; i < tagCount; i++) {
            View view = tagContainer.getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                view.setBackgroundResource(tagBackgroundId);
                ((CheckedTextView) view).setChecked(false);
            }
        }
    }

    //删除标签View
    private void removeTagView(CheckedTextView tagView, String tag) {
        if (tagContainer != null) {
            tagContainer.removeView(tagView);
        }
        // The count drops even when the container is null.
        tagCount--;
        if (tagChangeListener != null) {
            tagChangeListener.onTagRemove(tag);
        }
        updateHint();
    }

    /**
     * 添加多个tag到容器中(多个)
     *
     * @param tags
     */
    public void addTags(List<String> tags) {
        // The listener gets one onTagAdd per call, not per tag, including for an empty list.
        // Duplicate strings become separate tags.
        for (String tag : tags) {
            addTagView(tag);
        }
        if (tagChangeListener != null) {
            tagChangeListener.onTagAdd();
        }
        updateHint();
    }

    /**
     * 添加多个tag到容器中(多个)
     *
     * @param tags
     */
    public void addTags(String... tags) {
        // Behaves like the List overload: one onTagAdd per call, then a hint update.
        for (String tag : tags) {
            addTagView(tag);
        }
        if (tagChangeListener != null) {
            tagChangeListener.onTagAdd();
        }
        updateHint();
    }

    /**
     * 获取搜索框
     *
     * @return
     */
    public SearchEditText getEditText() {
        // Null when editable is false, since only the editable branch creates it.
        return editText;
    }

    /**
     * 获取当前tag的个数
     */
    public int getNowTagNum() {
        return tagCount;
    }

    /**
     * 获取tag的数据
     */
    public List<String> getTags() {
        // Texts come back in display order in a new list, so changing it does not affect the view.
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < tagCount; i++) {
            View view = tagContainer.getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                tags.add(((CheckedTextView) view).getText().toString());
            }
        }
        return tags;
    }

    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View view) {
        //单个tag点击，选中/取消 自身及对应逻辑 删除所有标签选中状态
        if (view instanceof CheckedTextView) {
            CheckedTextView checkedTextView = (CheckedTextView) view;
            // Tapping a selected tag deselects it. Tapping another tag first clears every
            // selection, so a click leaves at most one tag selected.
            if (checkedTextView.isChecked()) {
                checkedTextView.setBackgroundResource(tagBackgroundId);
                checkedTextView.setChecked(false);
            } else {
                uncheckAllTags();
                checkedTextView.setBackgroundResource(clickTagBackgroundId);
                checkedTextView.setChecked(true);
            }
        } else {
            //其他点击，删除所有标签选中状态
            uncheckAllTags();
        }
    }

    /**
     * 删除按键事件监听
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Acts on every second call: an armed call disarms and processes the key, and the next
        // call only re-arms. Returns true once the tag branch runs on an empty field, consuming
        // that delete.
        if (deleteArmed) {
            deleteArmed = false;
            //如果删除按键被按下
            if (i == KeyEvent.KEYCODE_DEL) {
                //如果文本框为空
                if (TextUtils.isEmpty(getEditText().getText())) {
                    //无tag
                    if (tagCount == 0) {
                        return false;
                    }
                    if (tagContainer == null) {
                        return false;
                    }
                    //寻找已点击的tag 并删除
                    for (int j = 0; j < tagCount; j++) {
                        View view_t = tagContainer.getChildAt(j);
                        if (view_t != null && view_t instanceof CheckedTextView && ((CheckedTextView) view_t).isChecked()) {
                            CheckedTextView tag = ((CheckedTextView) view_t);
                            removeTagView(tag, tag.getText().toString());
                            return true;
                        }
                    }
                    //未找到已点击的tag，选中最后的tag，再按一次删除
                    View view_t = tagContainer.getChildAt(tagCount - 1);
                    if (view_t != null && view_t instanceof CheckedTextView) {
                        if (((CheckedTextView) view_t).isChecked()) {
                            CheckedTextView tag = ((CheckedTextView) view_t);
                            removeTagView(tag, tag.getText().toString());
                        } else {
                            ((CheckedTextView) view_t).setBackgroundResource(clickTagBackgroundId);
                            ((CheckedTextView) view_t).setChecked(true);
                        }
                    }
                    return true;
                }
            } else {
                // Any other key clears the tag selection.
                uncheckAllTags();
            }
        } else {
            deleteArmed = true;
        }
        return false;
    }

    /**
     * 删除所有tag
     */
    public void removeAllTag() {
        // Tags are collected first because each removal shifts later children down and lowers
        // tagCount, so an index loop would skip tags.
        List<CheckedTextView> views = new ArrayList<>();
        for (int i = 0; i < tagCount; i++) {
            View view = tagContainer.getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                views.add(((CheckedTextView) view));
            }
        }
        for (CheckedTextView view : views) {
            removeTagView(view, view.getText().toString());
        }
    }

    /**
     * 删除指定tag
     */
    public void removeTag(String text) {
        // Matches exact text. Tags whose text is empty never match.
        for (int i = 0; i < tagCount; i++) {
            View view = tagContainer.getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                CheckedTextView tag = ((CheckedTextView) view);
                if (!TextUtils.isEmpty(tag.getText()) && tag.getText().toString().equals(text)) {
                    removeTagView(tag, tag.getText().toString());
                }
            }
        }
    }


    //标签变化监听
    public interface OnTagChangeListener {
        void onTagAdd();

        void onTagRemove(String tag);

        void onTagRemoveList(List<String> tag);
    }

    /**
     * Holds a single listener: a later call replaces it, and null stops callbacks.
     */
    public void setOnTagChangeListener(OnTagChangeListener tagChangeListener) {
        this.tagChangeListener = tagChangeListener;
    }

    //标签样式
    public void setTagBackground(int tagBackgroundId) {
        // Affects only tags styled after this call. Existing tags change when uncheckAllTags or a
        // click restyles them.
        this.tagBackgroundId = tagBackgroundId;
    }

    //标签点击样式
    public void setClickTagBackground(int clickTagBackgroundId) {
        // Used the next time a tag is selected. Tags already selected keep their current
        // background.
        this.clickTagBackgroundId = clickTagBackgroundId;
    }
}
