/*
 * Drink-reordering screen: it loads the drinks from Realm, shows them in a three-column grid
 * between a full-width header and footer, and lets the user drag them or reset their order. Each
 * move renumbers every item's sort field, and onDestroy saves the list on a background thread with
 * its own Realm instance. When anything changed, it flags the new order and starts
 * SyncDrinksService if online with an account token.
 */
package com.cytanex.mywaterapp.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.adapter.WaterAdapter;
import io.realm.Realm;
import com.cytanex.mywaterapp.data.container.WaterContainer;
import com.cytanex.mywaterapp.data.entity.realm.Water;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.service.sync.SyncDrinksService;
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity;

import java.util.Collections;
import java.util.List;

import rx.schedulers.Schedulers;

public class TranspositionActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.layout_transposition;
    }

    private Realm database;
    private WaterContainer waterContainer;
    private List<Water> waters;
    private Toolbar toolbar;
    private RecyclerView drinksGrid;
    private WaterAdapter adapter;
    /**
     * Set by any drag move or confirmed reset; only then does onDestroy flag the order and try to
     * sync.
     */
    private boolean changed = false;

    /**
     * When Realm cannot open, the activity finishes and waterContainer stays null, so onDestroy
     * skips the save; initViews relies on waters loaded here.
     */
    @Override
    public void readIntentExtras() {
        try {
            database = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        waterContainer = new WaterContainer(database);
        waters = waterContainer.getList();
    }

    @Override
    public void initViews() {

        toolbar = (Toolbar) findView(R.id.toolbar);
        // setElevation exists only from API 21, hence the version check.
        if (toolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(3.0F);
        }

        toolbar.setTitle(getResources().getString(R.string.drinksReorderTitle));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        drinksGrid = (RecyclerView) findView(R.id.rvDrinksGrid);
        drinksGrid.setHasFixedSize(true);
        // Three columns; the span lookup makes position 0 and the last position fill the whole
        // row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == adapter.getItemCount() - 1) {
                    return 3;
                }
                return 1;
            }
        });
        drinksGrid.setLayoutManager(manager);
        drinksGrid.setItemAnimator(new DefaultItemAnimator());


        // Only dragging is enabled, in all four directions; swiping does nothing.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                // The header and footer return no flags, so they cannot be picked up.
                if (viewHolder instanceof WaterAdapter.HeaderViewHolder || viewHolder instanceof WaterAdapter.FooterViewHolder)
                    return 0;
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Refusing header and footer as targets keeps every drink between them.
                if (target instanceof WaterAdapter.HeaderViewHolder || target instanceof WaterAdapter.FooterViewHolder) {
                    return false;
                }
                final int fromPos = viewHolder.getAdapterPosition();
                final int toPos = target.getAdapterPosition();
                // move item in `fromPos` to `toPos` in adapter.
                // list indices are one less than adapter positions because of the header
                if (fromPos < toPos) {
                    // List index is adapter position minus 1; moving from position 1 to 3 swaps
                    // list (0,1) then (1,2), carrying the first drink to list index 2.
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(adapter.getItems(), i - 1, i);
                    }
                } else {
                    // Moving from position 3 to 1 swaps list (1,2) then (0,1), carrying list index
                    // 2 to index 0.
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(adapter.getItems(), i - 2, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPos, toPos);
                // Every sort value is rewritten to its list index, so the saved order is 0..n-1
                // with no gaps or duplicates.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    adapter.getItems().get(i).setSort(i);
                }

                changed = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(drinksGrid);


        adapter = new WaterAdapter(waters);
        adapter.setOnResetClickListener(this::onAdapterItemClick);
        drinksGrid.setAdapter(adapter);

        com.amplitude.api.Amplitude.getInstance().logEvent("openDrinkReorderScreen");

    }

    void onNavigationClick(View v) {
        finish();
    }

    void onAdapterItemClick(int i) {
        showResetDialog();
    }

    private void showResetDialog() {
        AlertDialog.Builder resetDialogBuilder = new AlertDialog.Builder(this);
        resetDialogBuilder.setMessage(getResources().getString(R.string.resetConfirmMessage))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.Yes), this::onResetConfirmed)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    /**
     * The reset only takes effect when the user confirms; cancelling just dismisses the dialog.
     */
    void onResetConfirmed(DialogInterface d, int which) {
        adapter.resetOrder();
        changed = true;
    }


    @Override
    protected void onDestroy() {
        // Saving runs on a new thread; saveWaterOrder opens its own Realm there, since a Realm
        // instance must be used on the thread that opened it.
        if (waterContainer != null) Schedulers.newThread().createWorker().schedule(this::saveWaterOrder);

        com.amplitude.api.Amplitude.getInstance().logEvent("reorderDrinks");

        if (changed) {
            AppPreferences.getWaterPrefs().setChangedDrinksOrder(true);

            if (NetworkUtils.isOnline(this)) {
                // Sync starts only with a non-null account token; otherwise the flag set above is
                // the only record of the change.
                if (AppPreferences.getWaterPrefs().getAccount().getToken() != null) {
                    startService(new Intent(this, SyncDrinksService.class));
                    Log.d(getClass().getName(), "start sync -> start service");
                } else {
                    Log.d(getClass().getName(), "no account :( -> not sync");
                }
            } else {
                Log.d(getClass().getName(), "no internet connection :( -> not sync");
            }
        }

        // Closing the activity's instance does not affect the save, which uses its own Realm.
        if (database != null) database.close();
        super.onDestroy();
    }

    void saveWaterOrder() {
        try (Realm realm = Realm.getDefaultInstance()) { waterContainer.saveToDB(realm); }
    }

}
