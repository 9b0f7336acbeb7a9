// Stand-in for the Yilan video SDK (com.yilan.sdk), not served by any registry: the SDK's base fragment.
package com.yilan.sdk.common.ui;

import androidx.fragment.app.Fragment;

public class BaseV4Fragment extends Fragment {
}
