/*
 * Hosts the main screen: a toolbar, a navigation drawer and a fragment container that shows either
 * NotesFragment or ListFragment. showFragment is the single switch point used by drawer
 * selections, the add button and onCreate; it closes the drawer, toggles the add button, sets the
 * action bar title from the drawer menu item and replaces the container's fragment. The settings
 * entry, from the drawer or the options menu, instead starts ActivitySetting and finishes this
 * activity. onCreate must run setupToolbar before setupDrawer, because the drawer toggle needs the
 * toolbar and showFragment needs both the action bar and the add button.
 */
package com.velnolix.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.velnolix.note.data.GlobalVariable;

import fragment.ListFragment;
import fragment.NotesFragment;

import helper.AppHelper;
import helper.UiHelper;

public class ActivityMain extends AppCompatActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private FloatingActionButton addButton;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private GlobalVariable app;

    /**
     * Drawer item handler: AppHelper.onNavigationItemSelected runs for every item except settings,
     * whose branch in showFragment calls AppHelper.onScreenChange instead; returning true keeps
     * the item marked as selected.
     */
    private boolean onNavItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id != R.id.navSettings) {
            AppHelper.onNavigationItemSelected(ActivityMain.this);
        }

        return showFragment(id);
    }

    /**
     * The add button opens the list fragment, and that branch of showFragment also hides the
     * button itself.
     */
    private void onAddClicked(View view) {
        showFragment(R.id.navList);
    }

    private void setupDrawer() {
        addButton = findViewById(R.id.fab_add_list);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's home icon to the drawer; syncState below aligns the icon
        // with the drawer's current open or closed state.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){
            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this::onNavItemSelected);

        addButton.setOnClickListener(this::onAddClicked);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        UiHelper.applyActionBarColor(this, actionBar, app.getThemeColor());
    }

    /**
     * Universal Fragment Loader.
     * @param fragId NavigationView Id
     */
    public boolean showFragment(int fragId) {
        // Closing first leaves the drawer shut after any selection. Gallery shows the notes
        // fragment with the add button visible, list shows the list fragment with it hidden,
        // settings leaves f null and starts ActivitySetting, and any other id returns without
        // further change.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        Fragment f = null;

        if(fragId == R.id.navGallery){
            addButton.show();
            f = new NotesFragment();
        } else if (fragId == R.id.navList){
            addButton.hide();
            f = new ListFragment();
        } else if (fragId == R.id.navSettings){
            Intent intent = new Intent(getApplicationContext(), ActivitySetting.class);
            AppHelper.onScreenChange(ActivityMain.this);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            finish();
        } else {
            return true;
        }
        // Only the two fragment branches reach the transaction; the title is copied from the
        // drawer menu item with the same id, so fragId must exist in the navigation menu.
        if(f != null){
            MenuItem item = navigationView.getMenu().findItem(fragId);
            actionBar.setTitle(item.getTitle());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The transaction is not added to the back stack, so Back does not step through
            // earlier fragments.
            fragmentTransaction.replace(R.id.main_fragment, f);
            fragmentTransaction.commit();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when AppHelper.allowExit returns true; otherwise the press is consumed
        // here.
        if(AppHelper.allowExit(ActivityMain.this)){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        app = (GlobalVariable) getApplication();
        setupToolbar();
        setupDrawer();

        // Gallery is the starting page on each creation, including recreation after a
        // configuration change.
        showFragment(R.id.navGallery);

        UiHelper.applyTheme(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_main,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Same route as the drawer's settings entry: notify AppHelper, open ActivitySetting
            // with a fade, finish this screen.
            Intent intent = new Intent(getApplicationContext(), ActivitySetting.class);
            AppHelper.onScreenChange(ActivityMain.this);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
