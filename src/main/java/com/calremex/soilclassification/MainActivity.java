/*
 * Collects readings on two swipeable tab pages and turns them into a soil group name, using the
 * USCS chart on one page and the AASHTO table on the other. SamplePagerAdapter inflates each page,
 * binds the activity's EditText and CheckBox fields to that page's views and refills them from
 * SharedPreferences; onStop writes the same keys back. calcUSCS and calcAASHTO parse the fields
 * into a fresh Soil and reject missing or inconsistent values with a Toast. They then walk a
 * decision tree over Soil's predicates, store the label in the static result, and only then open
 * ShowResultFragment, which reads it.
 */
package com.calremex.soilclassification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.example.android.common.view.SlidingTabLayout;

public class MainActivity extends AppCompatActivity {

    ViewPager mViewPager;

    SlidingTabLayout mSlidingTabLayout;

    /**
     * AASHTO page inputs, assigned only when page 1 is instantiated; they feed Soil's f10, f40,
     * f200, ll and pl.
     */
    EditText pass10Box;
    EditText pass40Box;
    EditText finesaBox;
    EditText llaBox;
    EditText plaBox;

    /**
     * USCS page inputs, assigned only when page 0 is instantiated; the check box sets Soil.oc.
     */
    EditText pass4Box;
    EditText finesBox;
    EditText cuBox;
    EditText ccBox;
    EditText llBox;
    EditText plBox;
    CheckBox ocBox;

    /**
     * Private preference file named by MyPREFERENCES, written in onStop and read back as each page
     * is built.
     */
    SharedPreferences shPrefs;
    public static final String MyPREFERENCES = "myPrefs";
    /**
     * Latest classification label; static so ShowResultFragment can read it, so it must be
     * assigned before that dialog is shown.
     */
    public static String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(new SamplePagerAdapter());

        mSlidingTabLayout = findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
        shPrefs = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }

    @Override
    public void onStop(){
        super.onStop();
        // Each value is saved as text under a short key that instantiateItem reads back, so a key
        // renamed here but not there loses its saved value. These reads use all twelve fields,
        // which are assigned only when both pages have been instantiated.
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putString("P4", pass4Box.getText().toString());
        editor.putString("P200", finesBox.getText().toString());
        editor.putString("CU", cuBox.getText().toString());
        editor.putString("CC", ccBox.getText().toString());
        editor.putString("LL", llBox.getText().toString());
        editor.putString("PL", plBox.getText().toString());
        editor.putBoolean("OC", ocBox.isChecked());
        editor.putString("P10", pass10Box.getText().toString());
        editor.putString("P40", pass40Box.getText().toString());
        editor.putString("P200A", finesaBox.getText().toString());
        editor.putString("LLA", llaBox.getText().toString());
        editor.putString("PLA", plaBox.getText().toString());



        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // onStop does not block.
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag = false;
        // The action_settings item opens the instructions dialog, whose title is that same string.
        if(item.getItemId() == R.id.action_settings){
            InstructionsFragment myDiag = new InstructionsFragment();
            myDiag.show(getFragmentManager(), "dialog");
            flag = true;
        }
        else
            flag = super.onOptionsItemSelected(item);
        return flag;
    }

    /**
     * Reads the USCS page, validates it step by step and shows the group name; each rejection
     * shows a Toast and returns before the result dialog opens. The View argument is unused and
     * matches the onClick handler signature.
     */
    public void calcUSCS(View view){
        Soil sample1 = new Soil();
        // Cleared first so each run starts from an empty label; the instance-style access writes
        // the static field.
        this.result = "";


        if(pass4Box.getText().toString().isEmpty()){
            Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
            return;
        }
        else{
            sample1.f4 = Float.parseFloat(pass4Box.getText().toString());
            // Only the upper bound of 100 is checked for f4.
            if(sample1.f4 > 100) {
                Toast.makeText(this, R.string.out_of_range, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(finesBox.getText().toString().isEmpty()){
            Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
            return;
        }
        else{
            sample1.f200 = Float.parseFloat(finesBox.getText().toString());
            // f200 may not exceed f4, and it is parsed before Cu and Cc because their checks
            // depend on it.
            if(sample1.f200 > sample1.f4) {
                Toast.makeText(this, "f200 cannot be greater than f4", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Cu may be blank only when f200 is at least 12, and it then becomes 0, which makes
        // isWellGraded false. Example: f200 = 8 with Cu blank is rejected, while f200 = 20 with Cu
        // blank proceeds.
        if( cuBox.getText().toString().isEmpty() ){
            if(sample1.f200 < 12){
                Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
                return;
            }
            sample1.cu = Float.parseFloat("0");
        }
        else
            sample1.cu = Float.parseFloat(cuBox.getText().toString());

        // Cc follows the same rule as Cu.
        if( ccBox.getText().toString().isEmpty() ){
            if(sample1.f200 < 12){
                Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
                return;
            }
            else
                sample1.cc = Float.parseFloat("0");
        }
        else
            sample1.cc = Float.parseFloat(ccBox.getText().toString());


        // LL and PL are required only for fine soils (f200 >= 50). A coarse soil may leave them
        // null, which makes isHighlyPlastic and isClay false and isSilt true.
        if (llBox.getText().toString().isEmpty()){
            if( sample1.isFine() ){
                Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
                return;
            }
            else
                sample1.ll = null;
        }
        else
            sample1.ll = Float.parseFloat(llBox.getText().toString());

        if (plBox.getText().toString().isEmpty()){
            if( sample1.isFine() ){
                Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
                return;
            }
            else
                sample1.pl = null;
        }
        else {
            sample1.pl = Float.parseFloat(plBox.getText().toString());
            // The order check is skipped when LL is blank, which is allowed only for coarse soils.
            if (sample1.ll != null && sample1.pl > sample1.ll) {
                Toast.makeText(this, "PL cannot be greater that LL", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Rejects points above the U-line, PI > 0.9(LL - 8). Example: LL = 30, PL = 5 gives PI =
        // 25 > 19.8, so the run stops. With LL blank the test is false.
        if(sample1.isAboveU()){
            Toast.makeText(this, "Sample plots above line U", Toast.LENGTH_SHORT).show();
            return;
        }

        // oc must be set before isOrganic, which unboxes it.
        sample1.oc = ocBox.isChecked();
        // Organic fine soils split on LL only; inorganic ones split on LL, then on the A-line.
        // Example: LL = 25, PL = 19 gives PI = 6, above 0.73(25 - 20) = 3.65 but not above 7, so
        // it is not clay; it is neither below the A-line nor below 4, so it is not silt, giving
        // CL-ML.
        if(sample1.isFine()){
            if(sample1.isOrganic()){
                if(sample1.isHighlyPlastic()) this.result = this.getString(R.string.OH);
                else this.result = this.getString(R.string.OL);
            }
            else{
                if(sample1.isHighlyPlastic()){
                    if(sample1.isClay()) this.result = this.getString(R.string.CH);
                    else this.result = this.getString(R.string.MH);
                }
                else{
                    if(sample1.isClay()) this.result = this.getString(R.string.CL);
                    else{
                        if(sample1.isSilt() ) this.result = this.getString(R.string.ML);
                        else this.result = this.getString(R.string.CL_ML);
                    }
                }
            }
        }
        else{
            // Coarse soils are sand or gravel; f200 under 5 takes the gradation name, over 12 the
            // fines name, and 5 to 12 inclusive a dual name. Example: f4 = 100, f200 = 3, Cu = 7,
            // Cc = 2 is sand, clean and well graded, so SW.
            if(sample1.isSand()){
                if(sample1.isClean()){
                    if(sample1.isWellGraded()) this.result = this.getString(R.string.SW);
                    else this.result = this.getString(R.string.SP);
                }
                else{
                    if(sample1.hasFines()){
                        if(sample1.isClay()) this.result = this.getString(R.string.SC);
                        else this.result = this.getString(R.string.SM);
                    }
                    else{
                        if(sample1.isWellGraded()){
                            if(sample1.isClay()) this.result = this.getString(R.string.SW_SC);
                            else this.result = this.getString(R.string.SW_SM);
                        }
                        else{
                            if(sample1.isClay()) this.result = this.getString(R.string.SP_SC);
                            else this.result = this.getString(R.string.SP_SM);
                        }
                    }
                }
            }
            else{
                // The gravel branch mirrors sand, but isWellGraded uses the Cu >= 4 limit instead
                // of 6.
                if(sample1.isClean()){
                    if(sample1.isWellGraded()) this.result = this.getString(R.string.GW);
                    else this.result = this.getString(R.string.GP);
                }
                else{
                    if(sample1.hasFines()) {
                        if (sample1.isClay()) this.result = this.getString(R.string.GC);
                        else this.result = this.getString(R.string.GM);
                    }
                    else{
                        if(sample1.isWellGraded()){
                            if(sample1.isClay()) this.result = this.getString(R.string.GW_GC);
                            else this.result = this.getString(R.string.GW_GM);
                        }
                        else{
                            if(sample1.isClay()) this.result = this.getString(R.string.GP_GC);
                            else this.result = this.getString(R.string.GP_GM);
                        }

                    }
                }
            }
        }


        // The dialog reads result when it builds itself, which is why result is assigned above
        // before show.
        ShowResultFragment myDiag = new ShowResultFragment();
        myDiag.show(this.getFragmentManager(),"Diag");

    }

    /**
     * Same pattern for AASHTO: each percentage may not exceed the one before (100 >= f10 >= f40 >=
     * f200), and LL and PL become required once f200 reaches 35.
     */
    public void calcAASHTO(View view){
        Soil sample1 = new Soil();
        result = "";

        if(pass10Box.getText().toString().isEmpty()){
            Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
            return;
        }

        else{
            sample1.f10 = Float.parseFloat(pass10Box.getText().toString());
            if(sample1.f10 > 100) {
                Toast.makeText(this, R.string.out_of_range, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(pass40Box.getText().toString().isEmpty()){
            Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
            return;
        }

        else {
            sample1.f40 = Float.parseFloat(pass40Box.getText().toString());
            if(sample1.f40 > sample1.f10){
                Toast.makeText(this, R.string.out_of_range, Toast.LENGTH_SHORT).show();
                return;
            }
        }


        if(finesaBox.getText().toString().isEmpty()){
            Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
            return;
        }

        else {
            sample1.f200 = Float.parseFloat(finesaBox.getText().toString());
            if(sample1.f200 > sample1.f40){
                Toast.makeText(this, R.string.out_of_range, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A blank LL or PL on a coarse sample leaves the field null, which isNonPlastic then
        // reports as non-plastic.
        if (llaBox.getText().toString().isEmpty()){
            if (sample1.isFineA()){
                Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                sample1.ll = null;
            }
        }

        else
            sample1.ll = Float.parseFloat(llaBox.getText().toString());


        if (plaBox.getText().toString().isEmpty()){
            if (sample1.isFineA()){
                Toast.makeText(this, R.string.missing_value, Toast.LENGTH_SHORT).show();
                return;
            }
            else
                sample1.pl = null;
        }
        else{
            sample1.pl = Float.parseFloat(plaBox.getText().toString());
            if(sample1.ll != null && sample1.pl > sample1.ll){
                Toast.makeText(this, R.string.out_of_range, Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // Fine soils (f200 >= 35) split on LL 40 and PI 10, and A-7 splits further on PI < LL -
        // 30. Example: LL = 45, PL = 25 gives PI = 20 > 10, and 20 is not below 15, so A-7-6.
        if(sample1.isFineA()){
            if(sample1.isNonPlastic()) this.result = "A-4";
            else{
                if(sample1.ll >= 40){
                    if(sample1.getPI() > 10){
                        if(sample1.getPI() < (sample1.ll - 30))
                            this.result = "A-7-5";
                        else
                            this.result = "A-7-6";
                    }
                    else
                        this.result = "A-5";
                }
                else{
                    if(sample1.getPI() > 10)
                        this.result = "A-6";
                    else
                        this.result = "A-4";
                }
            }
        }
        else{
            // With PI under 6, the first matching gradation test wins, so a sample that meets
            // A-1-a is never tested for A-1-b. A-3 also needs a non-plastic sample, and anything
            // left over becomes A-2-4.
            if(sample1.isNonPlastic() || sample1.getPI() < 6){
                if(sample1.f10 < 50 && sample1.f40 < 30 && sample1.f200 < 15)
                    this.result = "A-1-a";
                else if(sample1.f40 < 50 && sample1.f200 < 25)
                    this.result = "A-1-b";
                else if(sample1.f40 > 50 && sample1.f200 < 10 && sample1.isNonPlastic())
                    this.result = "A-3";
                else this.result = "A-2-4";
            }
            else{
                // Both limits are present here because isNonPlastic was false, and the split is on
                // LL 40 and PI 10.
                if(sample1.ll < 40 ){
                    if(sample1.getPI() <= 10)
                        this.result = "A-2-4";
                    else
                        this.result = "A-2-6";
                }
                else{
                    if(sample1.getPI() <= 10)
                        this.result = "A-2-5";
                    else
                        this.result = "A-2-7";
                }
            }
        }

        // Non-plastic samples get 0. Otherwise the float result is truncated toward zero by the
        // int cast and then floored at 0. Example: f200 = 60, LL = 45, PI = 20 gives 25*0.225 +
        // 0.01*45*10 = 10.125, so 10. Example: f200 = 20, LL = 30, PI = 10 gives -2.25, cast to -2
        // and raised to 0.
        int groupIndex;
        if(sample1.isNonPlastic())
            groupIndex = 0;
        else
            groupIndex = (int) ((sample1.f200 - 35)*(0.2 + 0.005*(sample1.ll - 40)) + 0.01*(sample1.f200 - 15)*(sample1.getPI()-10));
        groupIndex = Math.max(groupIndex,0);
        // The label becomes, for example, A-7-6 (10).
        this.result = this.result + " (" + groupIndex + ")";

        ShowResultFragment myDialog = new ShowResultFragment();
        myDialog.show(this.getFragmentManager(), "dialog");


    }

    /**
     * Blanks the USCS inputs only; the stored preferences change at the next onStop.
     */
    public void clearUSCS(View view){
        pass4Box.setText("");
        finesBox.setText("");
        cuBox.setText("");
        ccBox.setText("");
        llBox.setText("");
        plBox.setText("");
        ocBox.setChecked(false);
    }

    /**
     * Blanks the AASHTO inputs in the same way.
     */
    public void clearAASHTO(View view){
        pass10Box.setText("");
        pass40Box.setText("");
        finesaBox.setText("");
        llaBox.setText("");
        plaBox.setText("");
    }




    //Adapter for pages
    class SamplePagerAdapter extends PagerAdapter
    {
        /**
         * Exactly two pages: position 0 is USCS and 1 is AASHTO, the same numbering getPageTitle
         * and instantiateItem use.
         */
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return o == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0)
                return MainActivity.this.getString(R.string.USCS);
            else
                return MainActivity.this.getString(R.string.AASHTO);
        }

        /**
         * Builds page 0 or 1, points the activity's fields for that page at the new views and
         * restores their saved values, using string-resource defaults when a key is absent.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            LayoutInflater inflater = (LayoutInflater) MainActivity.this.getBaseContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            if( position==0)
                view = inflater.inflate(R.layout.uscs_layout, container, false);
            else
                view = inflater.inflate(R.layout.aashto_layout, container, false);

            // The view is added before the lookups below because the activity's findViewById finds
            // only views already in its hierarchy.
            container.addView(view);

            if(position == 0) {
                MainActivity.this.pass4Box = MainActivity.this.findViewById(R.id.passes4);
                MainActivity.this.finesBox = MainActivity.this.findViewById(R.id.passes200);
                MainActivity.this.cuBox = MainActivity.this.findViewById(R.id.cu);
                MainActivity.this.ccBox = MainActivity.this.findViewById(R.id.cc);
                MainActivity.this.llBox = MainActivity.this.findViewById(R.id.ll);
                MainActivity.this.plBox = MainActivity.this.findViewById(R.id.pl);
                MainActivity.this.ocBox = MainActivity.this.findViewById(R.id.ocCheckBox);

                MainActivity.this.pass4Box.setText(MainActivity.this.shPrefs.getString("P4",
                        MainActivity.this.getString(R.string.default_f4)));
                MainActivity.this.finesBox.setText(MainActivity.this.shPrefs.getString("P200",
                        MainActivity.this.getString(R.string.default_f200)));
                MainActivity.this.cuBox.setText(MainActivity.this.shPrefs.getString("CU",
                        MainActivity.this.getString(R.string.default_cu)));
                MainActivity.this.ccBox.setText(MainActivity.this.shPrefs.getString("CC",
                        MainActivity.this.getString(R.string.default_cc)));
                MainActivity.this.llBox.setText(MainActivity.this.shPrefs.getString("LL",
                        MainActivity.this.getString(R.string.default_ll)));
                MainActivity.this.plBox.setText(MainActivity.this.shPrefs.getString("PL",
                        MainActivity.this.getString(R.string.default_pl)));
                MainActivity.this.ocBox.setChecked(MainActivity.this.shPrefs.getBoolean("OC",false));
            }

            if(position == 1){
                // The AASHTO boxes have their own ids and keys (P200A, LLA, PLA) but share the
                // USCS default strings for fines, LL and PL.
                MainActivity.this.pass10Box = findViewById(R.id.passes10);
                MainActivity.this.pass40Box = findViewById(R.id.passes40);
                MainActivity.this.finesaBox = findViewById(R.id.passes200A);
                MainActivity.this.llaBox = findViewById(R.id.llA);
                MainActivity.this.plaBox = findViewById(R.id.plA);

                MainActivity.this.pass10Box.setText(MainActivity.this.shPrefs.getString("P10",
                        MainActivity.this.getString(R.string.default_f10)));
                MainActivity.this.pass40Box.setText(MainActivity.this.shPrefs.getString("P40",
                        MainActivity.this.getString(R.string.default_f40)));
                MainActivity.this.finesaBox.setText(MainActivity.this.shPrefs.getString("P200A",
                        MainActivity.this.getString(R.string.default_f200)));
                MainActivity.this.llaBox.setText(MainActivity.this.shPrefs.getString("LLA",
                        MainActivity.this.getString(R.string.default_ll)));
                MainActivity.this.plaBox.setText(MainActivity.this.shPrefs.getString("PLA",
                        MainActivity.this.getString(R.string.default_pl)));
            }




            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view that instantiateItem returned as the key.
            container.removeView((View) object);
        }




    }


}
