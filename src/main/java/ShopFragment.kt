/*
 * Shop screen fragment that supplies its layout and leaves view setup and data observation empty.
 */
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.exinearn.R
import com.norsarex.exinearn.ui.discover.shop.ShopViewModel

class ShopFragment : QuickFragment<ShopViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_shop

    override fun initView() {
    }

    override fun dataObserver() {
    }

}
