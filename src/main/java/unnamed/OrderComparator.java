package unnamed;

import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;

import java.util.Comparator;

/**
 * Newest order first by createTime ("yyyy-MM-dd HH:mm:ss" sorts as text), the order the server
 * lists them in; a missing time sorts last. The kind only names the caller.
 */
public final class OrderComparator implements Comparator<MerchantOrderBean> {

    public OrderComparator(int kind) {
    }

    @Override
    public int compare(MerchantOrderBean a, MerchantOrderBean b) {
        return String.valueOf(b.getCreateTime()).compareTo(String.valueOf(a.getCreateTime()));
    }
}
