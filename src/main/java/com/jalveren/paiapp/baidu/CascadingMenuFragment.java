package com.jalveren.paiapp.baidu;

import android.support.v4.app.Fragment;

/** Empty: MainPage only declares a field of this type. */
public class CascadingMenuFragment extends Fragment {
}
