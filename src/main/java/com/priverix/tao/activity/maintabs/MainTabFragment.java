/*
 * Builds a category browser. On view creation it requests the category tree, and MainTabHandler
 * passes each top-level entry to addCategory, which adds a tab title and an expandable list page.
 * Titles and pages are appended to categoryTitles and pageViews in the same order, so index i in
 * both refers to one category. After every entry is added, setupPager gives the pages to a
 * ViewPager and wires up its page-change listener.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.tao.BaseFragment;
import com.priverix.tao.R;
import com.priverix.tao.adapter.CategoryAdapter;
import com.priverix.tao.adapter.CategoryGroup;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabFragment extends BaseFragment {
    ViewPager viewPager;
    private LinearLayout categoryBar;
    /**
     * Pages in category order; addCategory fills the list and setupPager passes it to the pager
     * adapter.
     */
    private List pageViews;
    /**
     * Title TextViews kept in the same order as pageViews.
     */
    List categoryTitles;
    /**
     * Created with the fragment, so replies posted to it reach this instance; only replies tagged
     * 1 are acted on.
     */
    Handler handler = new MainTabHandler(this);

    /**
     * Expects an object with cat_name and content.cat, where each cat entry has cat_name, child
     * and icon_url; a missing key throws JSONException back to the caller. The index argument is
     * this category's position and becomes both its tab index and its page index.
     */
    final void addCategory(LayoutInflater layoutInflater, JSONObject jsonObject, int index) throws JSONException {
        String title = jsonObject.getString("cat_name");
        View view = layoutInflater.inflate(R.layout.fragment2, null);
        TextView textView = (TextView) layoutInflater.inflate(R.layout.category_title_item, null);
        // A zero width with weight 1 splits the bar's width equally among all tab titles.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        textView.setText(title);
        this.categoryTitles.add(textView);
        this.categoryBar.addView(textView, layoutParams);
        // the tab bar only becomes visible once a second category is added
        if (index > 0) {
            textView.setBackgroundColor(-2565928);
            this.categoryBar.setVisibility(View.VISIBLE);
        } else {
            textView.setBackgroundColor(-921103);
        }
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.list);
        expandableListView.setGroupIndicator(null);
        CategoryAdapter adapter = new CategoryAdapter(this.context);
        textView.setOnClickListener(new CategoryTabClickListener(this, 0));
        this.pageViews.add(view);
        // The listener receives this category's index, so tapping the title maps to the page added
        // just above.
        textView.setOnClickListener(new CategoryTabClickListener(this, index));
        List groups = adapter.getGroups();
        JSONArray categories = jsonObject.getJSONObject("content").getJSONArray("cat");
        int i = 0;
        while (i < categories.length()) {
            JSONObject category = categories.getJSONObject(i);
            CategoryGroup group = new CategoryGroup();
            group.name = category.getString("cat_name");
            JSONArray children = category.getJSONArray("child");
            // Child names are joined with a slash after each one; for example, children X and Y
            // give X/Y/, and a category with no children gets an empty string.
            String childText = "";
            int j = 0;
            while (j < children.length()) {
                childText = childText + children.getJSONObject(j).getString("cat_name") + "/";
                group.children.add(children.getJSONObject(j));
                ++j;
            }
            group.childNames = childText;
            group.iconUrl = category.getString("icon_url");
            groups.add(group);
            ++i;
        }
        adapter.setGroups(groups);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupExpandListener(new GroupExpandListener(this, groups, expandableListView));
    }

    /**
     * The lists must exist before the request is sent, because the handler calls addCategory on
     * them when the reply arrives.
     */
    private void initCategoryViews() {
        this.categoryBar = (LinearLayout) findView(R.id.linearLayout1);
        this.viewPager = (ViewPager) findView(R.id.vPager);
        this.pageViews = new ArrayList();
        this.categoryTitles = new ArrayList();
        findView(R.id.search_btn).setOnClickListener(new SearchButtonClickListener(this));
        this.showLoading("\u52a0\u8f7d\u4e2d...");
        // The reply is tagged 1, which is the tag MainTabHandler uses to build the tabs and pages.
        HttpRequester.getInstance(this.context).getJson(ApiConfig.CATEGORY_URL, null, 1, this.handler);
    }

    /**
     * Must run after every addCategory call, because the adapter is given pageViews as they stand;
     * the pager opens on the first page.
     */
    final void setupPager() {
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this, this.pageViews);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(0);
        this.viewPager.setOnPageChangeListener(new CategoryPageChangeListener(this));
    }

    @Override
    protected void initViews() {
        this.initCategoryViews();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment1 into rootView, then returns the view produced by the base class.
        this.rootView = inflater.inflate(R.layout.fragment1, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
