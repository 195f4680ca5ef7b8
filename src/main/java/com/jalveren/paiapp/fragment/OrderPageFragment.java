/*
 * Shows an order screen with six pages in a pager and a row of six tabs above it, and keeps the
 * pager position and the tab colours in step. onCreateView registers a broadcast receiver, finds
 * the tab views, builds one fragment per page and hands them to an adapter backed by the child
 * fragment manager. Taps reach onClick and app broadcasts reach the receiver. Both pick a page
 * index from 0 to 5 and repaint every tab so only the chosen one carries the highlight colour.
 * onDestroy unregisters the receiver, and onActivityResult passes activity results to the pay page
 * that the child manager holds.
 */
package com.jalveren.paiapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.myview.MyViewPager;
import com.jalveren.paiapp.whole.Whole;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the pages as child fragments and is itself the click listener for all six tab containers,
 * so onClick must tell them apart by view id.
 */
public class OrderPageFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView; onClick and the receiver move it with setCurrentItem, so both rely on
     * onCreateView having run first.
     */
    private MyViewPager orderViewPager;
    /**
     * The clickable tab containers. Their declaration order differs from the page order, where
     * show is page 3 and express is page 4.
     */
    LinearLayout linearLayoutTopOffer;
    LinearLayout linearLayoutTopCommit;
    LinearLayout linearLayoutTopPay;
    LinearLayout linearLayoutTopExpress;
    LinearLayout linearLayoutTopFinished;
    LinearLayout linearLayoutTopShow;
    /**
     * Tab labels; the selected tab's text is painted rgb(51, 153, 255) and every other label
     * rgb(204, 204, 204).
     */
    TextView linearLayoutTopOfferT;
    TextView linearLayoutTopCommitT;
    TextView linearLayoutTopPayT;
    TextView linearLayoutTopExpressT;
    TextView linearLayoutTopFinishedT;
    TextView linearLayoutTopShowT;
    /**
     * Indicator images under the labels. Selection shows through their background colour, using
     * the same two values as the labels, not through the image they hold.
     */
    ImageView linearLayoutTopOfferI;
    ImageView linearLayoutTopCommitI;
    ImageView linearLayoutTopPayI;
    ImageView linearLayoutTopExpressI;
    ImageView linearLayoutTopFinishedI;
    ImageView linearLayoutTopShowI;
    /**
     * An index in this list is the pager position: 0 offer, 1 commit, 2 pay, 3 show, 4 express, 5
     * finished. onClick and the receiver hard-code these numbers, so reordering the list means
     * changing them too.
     */
    private List<Fragment> orderListFragment;
    /**
     * Created in onCreateView and replaced in onActivityResult by whichever pay page the child
     * fragment manager actually holds.
     */
    private OrderPayFragment orderPayFragment;
    private OrderShowFragment orderShowFragment;
    private OrderExpressFragment orderExpressFragment;
    private OrderOfferFragment orderOfferFragment;
    private OrderCommitFragment orderCommitFragment;
    private OderFinishedFragment oderFinishedFragment;
    /**
     * Built anew on each onCreateView over orderListFragment.
     */
    MyPagerAdapter myPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The filter lists every action the receiver reacts to; an action left out here never
        // reaches onReceive, even if a branch there handles it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MY_BROADCAST");
        intentFilter.addAction("toubao");
        intentFilter.addAction("cancel");
        intentFilter.addAction("paysuccess");
        intentFilter.addAction("get");
        intentFilter.addAction("toubaosuccess");
        intentFilter.addAction("chexiaoc");
        intentFilter.addAction("showsuccess");
        intentFilter.addAction("expresssuccess");
        // The third argument is the permission a sender must hold for its broadcast to be
        // delivered here. The null scheduler makes onReceive run on the main thread, which the
        // receiver needs because it changes views.
        getActivity().registerReceiver(receiver, intentFilter, Whole.innerBroadcast, null);// 注册广播

        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(R.layout.main_page_order, container, false);

        // Cast to MyViewPager because the layout declares that type for this id; any other view
        // type there would throw ClassCastException at this line.
        orderViewPager = (MyViewPager) view.findViewById(R.id.orderViewPager);

        linearLayoutTopOffer = (LinearLayout) view.findViewById(R.id.orderTopOffer);
        linearLayoutTopCommit = (LinearLayout) view.findViewById(R.id.orderTopCommit);
        linearLayoutTopPay = (LinearLayout) view.findViewById(R.id.orderTopPay);
        linearLayoutTopExpress = (LinearLayout) view.findViewById(R.id.orderTopExpress);
        linearLayoutTopFinished = (LinearLayout) view.findViewById(R.id.orderTopFinished);
        linearLayoutTopShow = (LinearLayout) view.findViewById(R.id.orderTopShow);

        // The offer label and indicator use the ids topoffT and topoffI, unlike the orderTop...T
        // and orderTop...I pattern of the other five, so a layout rename has to follow each id
        // exactly as written.
        linearLayoutTopOfferT = (TextView) view.findViewById(R.id.topoffT);
        linearLayoutTopCommitT = (TextView) view.findViewById(R.id.orderTopCommitT);
        linearLayoutTopPayT = (TextView) view.findViewById(R.id.orderTopPayT);
        linearLayoutTopExpressT = (TextView) view.findViewById(R.id.orderTopExpressT);
        linearLayoutTopFinishedT = (TextView) view.findViewById(R.id.orderTopFinishedT);
        linearLayoutTopShowT = (TextView) view.findViewById(R.id.orderTopShowT);

        linearLayoutTopOfferI = (ImageView) view.findViewById(R.id.topoffI);
        linearLayoutTopCommitI = (ImageView) view.findViewById(R.id.orderTopCommitI);
        linearLayoutTopPayI = (ImageView) view.findViewById(R.id.orderTopPayI);
        linearLayoutTopExpressI = (ImageView) view.findViewById(R.id.orderTopExpressI);
        linearLayoutTopFinishedI = (ImageView) view.findViewById(R.id.orderTopFinishedI);
        linearLayoutTopShowI = (ImageView) view.findViewById(R.id.orderTopShowI);

        // All six containers go to this fragment's onClick, which selects the page by the clicked
        // view's id.
        linearLayoutTopOffer.setOnClickListener(this);
        linearLayoutTopCommit.setOnClickListener(this);
        linearLayoutTopPay.setOnClickListener(this);
        linearLayoutTopExpress.setOnClickListener(this);
        linearLayoutTopFinished.setOnClickListener(this);
        linearLayoutTopShow.setOnClickListener(this);


        // One instance per page. When the view is made again the child manager still holds the
        // pages made before, and the pager shows those, so onActivityResult looks the pay page up
        // there rather than trusting orderPayFragment.
        orderPayFragment = new OrderPayFragment();
        orderShowFragment = new OrderShowFragment();
        orderOfferFragment = new OrderOfferFragment();
        orderExpressFragment = new OrderExpressFragment();
        orderCommitFragment = new OrderCommitFragment();
        oderFinishedFragment = new OderFinishedFragment();

        // The order of the adds below fixes the page indices used throughout the class.
        orderListFragment = new ArrayList<>();

        orderListFragment.add(orderOfferFragment);
        orderListFragment.add(orderCommitFragment);
        orderListFragment.add(orderPayFragment);
        orderListFragment.add(orderShowFragment);
        orderListFragment.add(orderExpressFragment);
        orderListFragment.add(oderFinishedFragment);

        // getChildFragmentManager keeps the page fragments nested under this fragment, so they are
        // saved and restored with it and can be found again by onActivityResult. The raw cast
        // succeeds because orderListFragment was just built as an ArrayList.
        try {
            FragmentManager fm = getChildFragmentManager();
            myPagerAdapter = new MyPagerAdapter(fm,(ArrayList)orderListFragment);
        }catch (Exception e){

        }

        try {
            // Setting the adapter makes the pager request its first page through getItem. Pages
            // already held in the child manager from an earlier view are reused instead of being
            // requested again.
            orderViewPager.setAdapter(myPagerAdapter);
        }catch (Exception e){

        }


        return view;
    }

    /**
     * Each case moves the pager to the tab's index and repaints all twelve tab views, so the
     * previous selection is cleared without tracking which tab it was. For example, tapping
     * orderTopShow calls setCurrentItem(3) and leaves only the show label and indicator in rgb(51,
     * 153, 255). A view id that matches no case changes nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Index 0 is orderOfferFragment, the first entry added to orderListFragment.
            case R.id.orderTopOffer:
                orderViewPager.setCurrentItem(0);
                linearLayoutTopOfferT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));
                break;
            case R.id.orderTopCommit:
                orderViewPager.setCurrentItem(1);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));

                break;
            case R.id.orderTopPay:
                orderViewPager.setCurrentItem(2);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                break;
            // orderTopShow goes to page 3 and orderTopExpress to page 4, following the list order
            // rather than the order in which the fields are declared.
            case R.id.orderTopShow:
                orderViewPager.setCurrentItem(3);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(51, 153, 255));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(51, 153, 255));
                break;
            case R.id.orderTopExpress:
                orderViewPager.setCurrentItem(4);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));

                break;
            case R.id.orderTopFinished:
                orderViewPager.setCurrentItem(5);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));
                break;
        }

    }

    /**
     * Created together with the fragment, before onCreateView registers it, so the object passed
     * to registerReceiver and later to unregisterReceiver is the same one.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        // Maps each action to a page and repaints the tabs the same way onClick does. toubao and
        // toubaosuccess give 1, cancel and chexiaoc give 0, paysuccess gives 2, showsuccess 3,
        // expresssuccess 4 and get 5. An action with no branch leaves the pager and colours as
        // they are. Because it touches orderViewPager and the tab views, it depends on
        // onCreateView having set them.
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("toubao")) {
                orderViewPager.setCurrentItem(1);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));

            } else if (intent.getAction().equals("cancel")) {
                orderViewPager.setCurrentItem(0);
                linearLayoutTopOfferT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));
            } else if (intent.getAction().equals("paysuccess")) {
                orderViewPager.setCurrentItem(2);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));
            } else if (intent.getAction().equals("get")) {
                // get lands on the finished page, index 5, not on the express page.
                orderViewPager.setCurrentItem(5);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));
            } else if (intent.getAction().equals("toubaosuccess")) {
                // Same page and colours as toubao.
                orderViewPager.setCurrentItem(1);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));
            } else if (intent.getAction().equals("chexiaoc")) {
                // chexiaoc is handled exactly like cancel.
                orderViewPager.setCurrentItem(0);
                linearLayoutTopOfferT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));
            } else if (intent.getAction().equals("showsuccess")) {
                orderViewPager.setCurrentItem(3);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(51, 153, 255));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(51, 153, 255));
            } else if (intent.getAction().equals("expresssuccess")) {


                // Index 4 is the express page.
                orderViewPager.setCurrentItem(4);
                linearLayoutTopOfferT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressT.setTextColor(Color.rgb(51, 153, 255));
                linearLayoutTopFinishedT.setTextColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowT.setTextColor(Color.rgb(204, 204, 204));

                linearLayoutTopOfferI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopCommitI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopPayI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopExpressI.setBackgroundColor(Color.rgb(51, 153, 255));
                linearLayoutTopFinishedI.setBackgroundColor(Color.rgb(204, 204, 204));
                linearLayoutTopShowI.setBackgroundColor(Color.rgb(204, 204, 204));

            }
        }
    };

    @Override
    public void onDestroy() {

        // Pairs with the registerReceiver call in onCreateView, so broadcasts stop reaching the
        // tab views once the fragment is destroyed. getActivity() is still attached at this point
        // in the fragment lifecycle.
        getActivity().unregisterReceiver(receiver);

        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment the manager does not
     * already hold. It keeps created pages as instances when they scroll away rather than
     * destroying them, so each page object lives alongside this fragment.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{
        ArrayList<Fragment> list = null;

        /**
         * list is stored by reference, so it is the same object as orderListFragment.
         */
        public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {

            // Reads orderListFragment, the same list object given as list, so position 2 returns
            // the pay page. position ranges from 0 to getCount() - 1.
            return   orderListFragment.get(position);
        }

        @Override
        public int getCount() {
            // Six pages, the size of the list built in onCreateView.
            return list.size();
        }
    }

    /**
     * Every result, whatever the request code, goes to the pay page the pager holds. data is
     * forwarded as received and may be null when the started activity sets no result intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Falls back to the orderPayFragment made in onCreateView while the manager holds no pay
        // page. A result arriving before onCreateView would find the field null.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            // Null entries in the manager's list fail instanceof and are skipped. If several pay
            // pages are present, the last one in the list wins.
            if (page instanceof OrderPayFragment) {
                orderPayFragment = (OrderPayFragment) page;
            }
        }
        // getdata receives data exactly as delivered, so any handling of a null data is left to
        // OrderPayFragment.
        orderPayFragment.getdata(data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
