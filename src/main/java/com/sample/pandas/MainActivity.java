/*
 * Shows a fixed gallery of 41 bundled pictures with captions, one at a time, with buttons to step
 * by one or by daStep, set the current picture as wallpaper, or save it as a JPEG. The index
 * currentImage is the shared state: click handlers change it, and screenRepaint redraws the image,
 * caption and arrow states from it. The same Yes/No buttons answer two prompts, a wallpaper
 * confirmation and a one-time rating request. Which one Yes serves is chosen by appReloaded and
 * userAsked, which are read from preferences in onCreate and written in onSaveInstanceState.
 */
package com.sample.pandas;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MainActivity extends Activity {
	/**
	 * With LOGLEVEL at 2, DEBUG (above 1) and WARNING (above 0) are both on, so verbose and
	 * warning logs are written.
	 */
	private static final String TAG="MainActivity"; private static int LOGLEVEL=2; private static boolean DEBUG=(LOGLEVEL>1), WARNING=(LOGLEVEL>0);
	/**
	 * The three delays are milliseconds passed to Handler.postDelayed. daStep is the jump size of
	 * the double arrows. jpegQ is the JPEG quality on the 0 to 100 scale.
	 */
	int arrowsTimeDelay=90, wpTimeDelay=90, sdTimeDelay=90, daStep=10, jpegQ=100; int currentImage=1,
	imgrightactive=R.drawable.arrowr,
	imgleftactive=R.drawable.arrowl,
	imgdoublerightactive=R.drawable.doublearrowr,
	imgdoubleleftactive=R.drawable.doublearrowl,
			
	imgrightpassive=R.drawable.parrowr,
	imgleftpassive=R.drawable.parrowl,
	imgdoublerightpassive=R.drawable.pdoublearrowr,
	imgdoubleleftpassive=R.drawable.pdoublearrowl,
			
	activesetwallpaper=R.drawable.setwallpaper,
	passivesetwallpaper=R.drawable.psetwallpaper,
	
	activesavesd=R.drawable.savesd,
	passivesavesd=R.drawable.psavesd
			;
	
	/**
	 * Indexed in parallel with imageArr, so captions 1 to 41 match images 1 to 41. The caption
	 * also becomes the saved file name. Images 1 and 39, 2 and 7, and 5 and 40 share a caption, so
	 * saving the second of a pair overwrites the first pair's file.
	 */
	static String[] ImageComment={"", "Panda baby", "Pandas from Wolong", "Mother and daughter", 
		"Panda cub Tai Shan and his mother Mei Xiang", "Panda on tree", "Sad Panda", 
		"Pandas from Wolong", "Hua Mei from San Diego", "Pandas Family", "Sleeping pandas",
		"Swimming panda", "Pandas kissing", "Pandas climbing", "Pandas playing in Sichuan", 
		"Pandas from Chengdu", "Panda cub from Vienna", "Panda chewing bamboo", 
		"Panda from San Diego sunning", "Mei Xiang from Smithsonian's National Park", 
		"Panda brothers", "Pandas walking under the snow", "Pandas family from San Diego playing", 
		"Panda from Chengdu posing", "Panda twins", "Panda eating", "Panda snack time", 
		"Two Pandas from Wolong eating bamboo", "Panda resting", "Panda baby sleeping", 
		"New born panda", "Pandas from Sichuan", "Pandas Qiqi and Zhizhi eat at the Chengdu Base", 
		"Panda from Adelaide", "Seven month old panda cub Fu Long", "Walking panda", 
		"Autumn panda", "Winter panda", "Panda from Edinburgh", "Panda baby", "Panda on tree",
		"Newborn baby pandas from Chengdu"}; 
	
	// Index 0 is unused; images are numbered from 1
	int[] imageArr={ 0, R.drawable.img01, R.drawable.img02, R.drawable.img03, 
	R.drawable.img04, R.drawable.img05, R.drawable.img06, R.drawable.img07, R.drawable.img08,
	R.drawable.img09, R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13, 
	R.drawable.img14, R.drawable.img15, R.drawable.img16, R.drawable.img17, R.drawable.img18, 
	R.drawable.img19, R.drawable.img20, R.drawable.img21,  R.drawable.img22, R.drawable.img23, 
	R.drawable.img24, R.drawable.img25, R.drawable.img26, R.drawable.img27, R.drawable.img28, 
	R.drawable.img29, R.drawable.img30, R.drawable.img31, R.drawable.img32, R.drawable.img33, 
	R.drawable.img34, R.drawable.img35,  R.drawable.img36, R.drawable.img37, R.drawable.img38, 
	R.drawable.img39, R.drawable.img40, R.drawable.img41}; 
	
	/**
	 * With 42 entries in imageArr this is 41, the highest valid index.
	 */
	int maxImageNum=imageArr.length-1;
	private ImageButton leftArrowButton, rightArrowButton, leftDoubleArrowButton, rightDoubleArrowButton, setWallpButton, saveSDButton; 
	private ImageView mImageView; private TextView descriptionText, userDialogText; private Button yesButton, noButton;
	
	/**
	 * The prompt condition tests for equality with 3. Because appReloaded keeps rising on every
	 * save, the prompt can only appear while the counter is exactly 3.
	 */
	final int RATERELOADED=3; int appReloaded=0; boolean userAsked=false;
	
	/**
	 * Each arrow is disabled and drawn passive exactly when its step would leave the range 1 to
	 * maxImageNum, so the click handlers never move currentImage out of bounds.
	 */
	void screenRepaint(){ if (currentImage==1) { 	leftArrowButton.setImageResource(imgleftpassive); leftArrowButton.setEnabled(false); } 
	else {leftArrowButton.setImageResource(imgleftactive); leftArrowButton.setEnabled(true); }
	
	if (currentImage==maxImageNum) { rightArrowButton.setImageResource(imgrightpassive); rightArrowButton.setEnabled(false); }
	else {rightArrowButton.setImageResource(imgrightactive); rightArrowButton.setEnabled(true); }
	
	// With daStep 10, the double-left arrow is enabled from image 11 up. For example, 11 jumps to
	// 1.
	if (currentImage<(daStep+1)) { leftDoubleArrowButton.setImageResource(imgdoubleleftpassive); leftDoubleArrowButton.setEnabled(false); }
	else {leftDoubleArrowButton.setImageResource(imgdoubleleftactive); leftDoubleArrowButton.setEnabled(true); }
	
	// The double-right arrow is enabled up to image 31 (41 minus 10). For example, 31 jumps to 41,
	// while 32 stays disabled.
	if (currentImage>(maxImageNum-daStep)) { rightDoubleArrowButton.setImageResource(imgdoublerightpassive); rightDoubleArrowButton.setEnabled(false); }
	else {rightDoubleArrowButton.setImageResource(imgdoublerightactive); rightDoubleArrowButton.setEnabled(true); }
	
	mImageView.setImageResource(imageArr[currentImage]);
	// For image 5 this gives " 5/41: Panda on tree ".
	descriptionText.setText(" "+String.valueOf(currentImage)+"/"+String.valueOf(maxImageNum)+": "+ImageComment[currentImage]+" "); }
	
	/**
	 * Restores gallery mode. Exactly the views hidden by showDialog are shown again, and the
	 * reverse.
	 */
	void showBaseInterface(){ userDialogText.setVisibility(View.GONE); yesButton.setVisibility(View.GONE); noButton.setVisibility(View.GONE); 
	leftArrowButton.setVisibility(View.VISIBLE); rightArrowButton.setVisibility(View.VISIBLE); leftDoubleArrowButton.setVisibility(View.VISIBLE); 
	rightDoubleArrowButton.setVisibility(View.VISIBLE); setWallpButton.setVisibility(View.VISIBLE); saveSDButton.setVisibility(View.VISIBLE); 
	descriptionText.setVisibility(View.VISIBLE); }
	
	void showDialog(){ userDialogText.setVisibility(View.VISIBLE); yesButton.setVisibility(View.VISIBLE); noButton.setVisibility(View.VISIBLE); 
	leftArrowButton.setVisibility(View.GONE); rightArrowButton.setVisibility(View.GONE); leftDoubleArrowButton.setVisibility(View.GONE); 
	rightDoubleArrowButton.setVisibility(View.GONE); setWallpButton.setVisibility(View.GONE); saveSDButton.setVisibility(View.GONE); 
	descriptionText.setVisibility(View.GONE); }
	
	/**
	 * requestWindowFeature must run before setContentView, or the title request throws.
	 * Preferences are loaded here so that onResume already has the counters.
	 */
	@Override public void onCreate(Bundle savedInstanceState) { //Requesting to turn the title OFF
	requestWindowFeature(Window.FEATURE_NO_TITLE);  //Making the titlebar go away
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	SharedPreferences settings=getPreferences(Context.MODE_PRIVATE); appReloaded=settings.getInt("appReloaded", 0); 
	userAsked=settings.getBoolean("userAsked", false); setContentView(R.layout.activity_main);
	leftArrowButton=findViewById(R.id.leftArrowButton); rightArrowButton=findViewById(R.id.rightArrowButton);
	leftDoubleArrowButton=findViewById(R.id.leftDoubleArrowButton); rightDoubleArrowButton=findViewById(R.id.rightDoubleArrowButton);
	setWallpButton=findViewById(R.id.setWallpButton); saveSDButton=findViewById(R.id.saveSDButton);
	descriptionText=findViewById(R.id.descriptionText); userDialogText=findViewById(R.id.userDialogText);  
	yesButton=findViewById(R.id.yesButton); noButton=findViewById(R.id.noButton); mImageView=findViewById(R.id.mImageView); 
	// Listeners are attached only after every findViewById above, because each handler touches
	// several of these views.
	setButtonClickListener(); super.onCreate(savedInstanceState); }
	
	/**
	 * Repainting on every resume also shows an index restored by onRestoreInstanceState, which the
	 * framework calls before onResume.
	 */
	@Override protected void onResume(){ screenRepaint(); 
	if (DEBUG) Log.v(TAG, "onResume. appReloaded = " + appReloaded + ". userAsked = " + userAsked);
	if ((appReloaded == RATERELOADED) && (!userAsked)) { 
		userDialogText.setText(" If you enjoy using \""+getString(R.string.app_name)
		+"\", please take a moment to rate it. Thanks for your support! "); showDialog(); } super.onResume(); }
	
	/**
	 * Each arrow handler repaints, then forces its own button passive as press feedback. It
	 * restores the active icon after arrowsTimeDelay only if the new index still allows another
	 * step. Otherwise the passive state set by screenRepaint stays.
	 */
	private void setButtonClickListener(){ leftArrowButton.setOnClickListener(new OnClickListener(){ public void onClick(View v){ 
	if(DEBUG) Log.v(TAG,"-1 Click"); if(currentImage>1){ --currentImage; screenRepaint(); leftArrowButton.setImageResource(imgleftpassive);
	if (currentImage!=1){ new Handler().postDelayed(new Runnable() { public void run() { 
	leftArrowButton.setImageResource(imgleftactive); }}, arrowsTimeDelay); } } } }); leftDoubleArrowButton.setOnClickListener(new OnClickListener(){ 
	// The guard currentImage>daStep matches screenRepaint's rule. For example, at 15 it moves to 5
	// and leaves the icon passive, because 5 is not above 10.
	public void onClick(View v) { if(DEBUG) Log.v(TAG,"-daStep Click"); if(currentImage>daStep){ currentImage-=daStep; screenRepaint(); 
	leftDoubleArrowButton.setImageResource(imgdoubleleftpassive); if (currentImage>daStep){
	new Handler().postDelayed(new Runnable(){ public void run() { leftDoubleArrowButton.setImageResource(imgdoubleleftactive); }}, arrowsTimeDelay); } } } }); 
	
	rightArrowButton.setOnClickListener(new OnClickListener(){ public void onClick(View v) { if(DEBUG) Log.v(TAG,"+1 Click"); 
	if(currentImage<maxImageNum){ ++currentImage; screenRepaint(); rightArrowButton.setImageResource(imgrightpassive); 
	if (currentImage!=maxImageNum) { new Handler().postDelayed(new Runnable() { public void run() { 
	rightArrowButton.setImageResource(imgrightactive); }}, arrowsTimeDelay); } } } });
	 
	rightDoubleArrowButton.setOnClickListener(new OnClickListener(){ public void onClick(View v) { if(DEBUG) Log.v(TAG,"+daStep Click"); 
	// At 31 it moves to 41. The inner check (41 <= 31) fails, so the button stays passive and
	// disabled.
	if(currentImage<=(maxImageNum-daStep)){ currentImage+=daStep; screenRepaint(); rightDoubleArrowButton.setImageResource(imgdoublerightpassive); 
	if (currentImage<=(maxImageNum-daStep)) {  new Handler().postDelayed(new Runnable() { public void run() {  
	rightDoubleArrowButton.setImageResource(imgdoublerightactive); }}, arrowsTimeDelay); } } } });
	
	// The confirmation dialog appears only after wpTimeDelay. Yes then sets the wallpaper unless
	// the rating prompt condition holds.
	setWallpButton.setOnClickListener(new OnClickListener() { public void onClick(View v) { 
	setWallpButton.setImageResource(passivesetwallpaper);
	new Handler().postDelayed(new Runnable() { public void run() {  setWallpButton.setImageResource(activesetwallpaper); 
	userDialogText.setText(" Set picture \""+ImageComment[currentImage]+"\" as wallpaper? "); 
	showDialog();}}, wpTimeDelay); } });
	
	// The passive icon is restored asynchronously, while the capture and file write below run
	// immediately on the UI thread.
	saveSDButton.setOnClickListener(new OnClickListener() { public void onClick(View v) { 
	saveSDButton.setImageResource(passivesavesd);
	new Handler().postDelayed(new Runnable() { public void run() {  saveSDButton.setImageResource(activesavesd); }}, sdTimeDelay); 
	// Measuring with UNSPECIFIED and laying out at the measured size renders the view at its
	// natural size. The bitmap is taken before the cache is disabled, then requestLayout puts the
	// view back in its place on screen.
	try{ mImageView.setDrawingCacheEnabled(true);  mImageView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), 
	MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));  mImageView.layout(0,0, mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight());  mImageView.buildDrawingCache(true);  
	// The file goes to the root of external storage, named "<caption>.jpg". Any failure, including
	// the open or write, is reported by a long toast with the exception text and a warning log.
	Bitmap bitmap=Bitmap.createBitmap(mImageView.getDrawingCache());  mImageView.setDrawingCacheEnabled(false);  mImageView.requestLayout();  String extStorageDirectory=
	Environment.getExternalStorageDirectory().toString();  File file=new File(extStorageDirectory,
	ImageComment[currentImage]+".jpg"); OutputStream outStream=new FileOutputStream(file);  try { bitmap.compress(Bitmap.CompressFormat.JPEG, 
	jpegQ, outStream);  outStream.flush(); } finally { outStream.close(); } Toast.makeText(MainActivity.this, R.string.picture_saved,  
	Toast.LENGTH_SHORT).show(); } catch (Exception e){ e.printStackTrace();  Toast.makeText(MainActivity.this, e.toString(), 
	Toast.LENGTH_LONG).show(); if (WARNING) Log.w(TAG, "Exception: " + e); } } });
	
	// Yes has two meanings. While appReloaded is 3 and userAsked is false, it opens the store page
	// for rating. Otherwise it applies imageArr[currentImage] as wallpaper and plays the default
	// notification sound.
	yesButton.setOnClickListener(new OnClickListener(){ public void onClick(View v) {
	// userAsked is set before launching, so the prompt is not repeated even if no store app
	// handles the market link. It is persisted at the next onSaveInstanceState.
	if ((appReloaded == RATERELOADED) && (!userAsked)) {  userAsked=true; Uri uri=Uri.parse("market://details?id="+getPackageName()); 
	Intent goToMarket=new Intent(Intent.ACTION_VIEW, uri); try { startActivity(goToMarket); } catch (ActivityNotFoundException e) {
	Toast.makeText(MainActivity.this, R.string.couldnt_rate, Toast.LENGTH_LONG).show(); }} else { WallpaperManager myWallpaperManager=
	WallpaperManager.getInstance(getApplicationContext());  try { myWallpaperManager.setResource(imageArr[currentImage]); 
	Uri notification=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	Ringtone setWallpaperRing=RingtoneManager.getRingtone(getApplicationContext(), notification);  setWallpaperRing.play(); 
	Toast.makeText(MainActivity.this, R.string.picture_setwp, Toast.LENGTH_SHORT).show();  } 
	catch (IOException e) { Toast.makeText(MainActivity.this, R.string.couldnt_set_wallpaper, Toast.LENGTH_LONG).show();  }   } 
	// Both buttons end by returning to gallery mode. No only marks the rating as asked when the
	// rating prompt is the one showing.
	showBaseInterface(); } }); noButton.setOnClickListener(new OnClickListener(){ public void onClick(View v){ 
	if ((appReloaded==RATERELOADED)&&(!userAsked)) userAsked=true; showBaseInterface();  }}); }
	
	/**
	 * The index is kept in the bundle under "count". appReloaded is incremented on every call and
	 * written with commit, which saves synchronously.
	 */
	@Override protected void onSaveInstanceState(Bundle outState) {
	outState.putInt("count", currentImage); SharedPreferences settings=getPreferences(Context.MODE_PRIVATE);  
	SharedPreferences.Editor editor=settings.edit(); appReloaded+=1;  editor.putInt("appReloaded", appReloaded);
	editor.putBoolean("userAsked", userAsked);  editor.commit();  
	if(DEBUG) Log.v(TAG, "onSaveInstanceState. appReloaded = " + appReloaded + ". userAsked = " + userAsked);
	super.onSaveInstanceState(outState); } 
	
	/**
	 * Reads the index saved by onSaveInstanceState. getInt returns 0 if the key is absent.
	 */
	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) { 
	currentImage=savedInstanceState.getInt("count"); super.onRestoreInstanceState(savedInstanceState); } }
