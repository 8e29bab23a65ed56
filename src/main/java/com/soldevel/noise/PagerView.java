/*
 * A page of nine sound cells, collected in order from the inflated layout's ids s0 to s8.
 * setSounds gives list entry i to cell i. It therefore needs a list of at least nine entries and a
 * view that has finished inflating.
 */
package com.soldevel.noise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PagerView extends LinearLayout {

    public List<SoundCellView> cells;

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cells = new ArrayList<SoundCellView>();
        cells.add(findViewById(R.id.s0));
        cells.add(findViewById(R.id.s1));
        cells.add(findViewById(R.id.s2));
        cells.add(findViewById(R.id.s3));
        cells.add(findViewById(R.id.s4));
        cells.add(findViewById(R.id.s5));
        cells.add(findViewById(R.id.s6));
        cells.add(findViewById(R.id.s7));
        cells.add(findViewById(R.id.s8));
    }

    public void setSounds(List<SoundItem> sounds){
        // Null padding entries are passed through as they are, and SoundCellView hides the cell
        // for them.
        for(int i=0;i<9;i++) {
            cells.get(i).setSound(sounds.get(i));
        }
    }
}
