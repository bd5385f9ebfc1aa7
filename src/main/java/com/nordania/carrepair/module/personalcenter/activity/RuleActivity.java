/*
 * Shows a list of reward rules whose title and content depend on the "kpiType" extra. handleExtras
 * stores the type, initData picks the title from it, and initRequest builds the rule entries as
 * Spannables and hands them to a RuleListAdapter in a vertical RecyclerView. For "score" there are
 * eleven point rules; each is split so that the rule name and bracketed points take one text
 * appearance and any trailing note takes another. For "reduce" there is a single sentence with no
 * spans, and any other or missing type leaves the title unchanged and the list empty.
 */
package com.nordania.carrepair.module.personalcenter.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.common.itemdecoration.DividerItemDecoration;
import com.nordania.carrepair.module.personalcenter.adapter.RuleListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则说明页面
 */
public class RuleActivity extends IBaseActivity {
    //返回
    private ImageView backButton;
    //标题
    private TextView titleView;
    /**
     * Rule entries in display order; filled in initRequest before the adapter is created from it.
     */
    private List<Spannable> spannableList;
    private RecyclerView ruleRecyclerView;
    private RuleListAdapter ruleAdapter;
    /**
     * Read once from the intent; "score" and "reduce" are the only values acted on, and initData
     * and initRequest both branch on it, so handleExtras has to run before them.
     */
    private String kpiType;

    @Override
    protected void handleExtras() {
        // Expects the starting intent to carry an extras bundle; a missing "kpiType" key leaves
        // kpiType null.
        Bundle mBundle = getIntent().getExtras();
        kpiType = mBundle.getString("kpiType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        ruleRecyclerView = (RecyclerView) findViewById(R.id.rule_recyclerview);
    }

    @Override
    protected void initData() {
        // A null or empty type skips both branches, and a non-empty unknown type matches neither,
        // so in both cases the layout's own title stays.
        if (!TextUtils.isEmpty(kpiType)) {
            if ("score".equals(kpiType)) {
                titleView.setText("积分规则");
            } else if ("reduce".equals(kpiType)) {
                titleView.setText("减损规则");
            }
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // finish ends this activity after the click has been passed to VdsAgent.
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initRequest() {
        // A new list on each call, so running initRequest again rebuilds the entries instead of
        // appending to old ones.
        spannableList = new ArrayList<>();
        if ("score".equals(kpiType)) {
            // i runs from -1 through 9, eleven passes, and list order follows i, not the order the
            // cases are written in: -1 (invitation, +500) comes first, then 0 (daily visit) and so
            // on up to 9. Every value in this range has a case, so spannable is set on each pass;
            // widening the range without adding a case would put a null entry in the list.
            for (int i = -1; i < 10; i++) {
                Spannable spannable = null;
                //显示对应的item
                switch (i) {
                    case 6:
                        //完善个人信息
                        spannable = new SpannableString("完善个人信息【+50 积分】");
                        // The span runs from the start through "】", so the rule name and its
                        // points share line1 style. Example: "每日访问【+2 积分】" has "】" at index 10, so
                        // the span covers 0..11.
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The second span starts right after "】" and runs to the end. For
                        // single-line rules both ends are equal: "完善个人信息【+50 积分】" is 14 characters
                        // with "】" at 13, so this span is 14..14 and covers nothing.
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 8:
                        //首次使用OE查询功能
                        spannable = new SpannableString("首次使用 OE 查询功能【+10 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 7:
                        //首次使用VIN查询功能
                        spannable = new SpannableString("首次使用 VIN 查询功能【+10 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 5:
                        //首次登陆
                        spannable = new SpannableString("首次登陆【+20 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 4:
                        //OE查询有效记录一次
                        spannable = new SpannableString("OE 查询有效记录一次【+1 积分】\n（每日最多得30积分）");
                        // Here text follows "】": the string is 30 characters with "】" at index 17,
                        // so line1 covers 0..18 and line2 covers 18..30, which is the newline and
                        // the daily cap note.
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 3:
                        //VIN查询有效记录一次
                        spannable = new SpannableString("VIN 查询有效记录一次【+2 积分】\n（每日最多得20积分）");
                        // Same split as the OE rule: "】" sits at index 18 of 31 characters, so
                        // line2 covers 19..31.
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        //一周访问五天
                        spannable = new SpannableString("一周访问五天【+10 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 1:
                        //一周访问三天
                        spannable = new SpannableString("一周访问三天【+5 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 0:
                        //每日访问
                        spannable = new SpannableString("每日访问【+2 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 9:
                        //首次使用江湖名查询
                        spannable = new SpannableString("首次使用江湖名查询【+10 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    // Reached on the first pass of the loop, so this invitation rule becomes the
                    // top row.
                    case -1:
                        //邀请新用户注册且输入本人邀请码成功
                        spannable = new SpannableString("邀请新用户注册且输入本人邀请码成功【+500 积分】");
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line1), 0, spannable.toString().indexOf("】")+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(this, R.style.textview_line2), spannable.toString().indexOf("】")+1, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        break;
                }
                // Outside the switch, so each pass adds exactly one entry.
                spannableList.add(spannable);
            }
        } else if ("reduce".equals(kpiType)) {
            // The only entry for "reduce", and unlike the score rules it carries no spans.
            SpannableString ruleText = new SpannableString("触发OE纠偏行为时，推荐配件金额小于查询金额，且同一个OE仅记录一次。");
            spannableList.add(ruleText);
        }
        // When kpiType is neither value, the list is empty and the adapter has no rows.
        ruleAdapter = new RuleListAdapter(this, spannableList);
        // Vertical and not reversed, so rows appear in the same order as spannableList.
        ruleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The divider uses a white drawable.
        ruleRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST, R.drawable.white_color_line_recyclerview_divide, true));
        ruleRecyclerView.setAdapter(ruleAdapter);
    }
}
