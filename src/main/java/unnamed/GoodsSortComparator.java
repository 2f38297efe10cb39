package unnamed;

import com.tormedor.xinfenshopmerchant.bean.GoodsBean;

import java.util.Comparator;

/**
 * The goods list order: goods on sale before goods off sale; the sort is stable, so each group
 * keeps the server's order. The int is the comparator kind the goods list uses (3), the only one.
 */
public final class GoodsSortComparator implements Comparator<Object> {

    public GoodsSortComparator(int kind) {
    }

    @Override
    public int compare(Object a, Object b) {
        return Boolean.compare(((GoodsBean) b).isOnSale(), ((GoodsBean) a).isOnSale());
    }
}
