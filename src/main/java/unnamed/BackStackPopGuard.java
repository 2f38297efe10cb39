/*
 * Decides how a back-stack pop is carried out for one record and target index, trying the owner's
 * fragment manager first when the index is negative.
 */
package unnamed;

import java.util.ArrayList;

public final class BackStackPopGuard implements BackStackGuard {
    public final BackStackRecord record;
    public final int targetIndex;

    public BackStackPopGuard(BackStackRecord backStackRecord, int i) {
        this.record = backStackRecord;
        this.targetIndex = i;
    }

    @Override
    public final boolean shouldPop(ArrayList arrayList, ArrayList arrayList2) {
        BackStackRecord backStackRecord = this.record;
        FragmentComponent fragmentComponent = backStackRecord.owner;
        int i = this.targetIndex;
        // The short-circuit order matters: popBackStackImmediate(-1, 0) runs only with an owner
        // and a negative index, and if it pops, false is returned and popRecords is skipped.
        if (fragmentComponent == null || i >= 0 || !fragmentComponent.getFragmentManager().popBackStackImmediate(-1, 0)) {
            return backStackRecord.popRecords(arrayList, arrayList2, i, 1);
        }
        return false;
    }

}
