package com.zenrero.funnymirrors;

import android.opengl.GLES20;
import android.view.MotionEvent;

/**
 * Per-frame scene state: a background frame, four buttons, camera texture swapping and touch
 * handling; tic and cameraTextureCreate run on the render thread while touch posts camera work to
 * the UI thread.
 */
public class Play {
	
	public Texture cameratexture1=null;
	public Texture cameratexture2=null;
	public int cam12=0;
	public frame fon, btn1, btn2, btn3, btn4;
	MainActivity mainActivity;
	CameraView cameraView;
	GenSound genSound;
	public boolean newplay=true; 
	public volatile boolean ready=false;
	public boolean camprop=true;
	public boolean rotate4=false;
	public int rotate4angle=0;


	int touchmax=100;
	/**
	 * Three floats per entry for up to touchmax entries; the volatile applies to the array
	 * reference only, not to its elements.
	 */
	volatile float[] touchmass=new float[touchmax*3];
	volatile int curtouchin=0;
	volatile int curtouchout=0;
	volatile int touchcount=0;
	volatile int interstitialCounter=0;
	
	public Play(CameraView cameraView, MainActivity mainactivity){
		
		mainActivity=mainactivity;
		this.cameraView=cameraView;
		genSound=new GenSound(mainActivity);
		
		fon = new frame(cameraView);
		fon.num=0;
		fon.scale=1.f;
		fon.scalex=2.f;
		fon.scaley=2.f;
		fon.textX=0; fon.textY=0;
    	fon.textW=8; fon.textH=8;
    	fon.mTexture=-2;
    	fon.moved=false;
    	fon.xyRatio=false;
    	fon.xyz(0, 0, 0);
    	
    	btn1 = new frame(cameraView);
    	btn1.num=0; 
    	btn1.scaley=0.5f; 
    	btn1.scalex=0.5f;
    	btn1.mTexture=1;
    	btn1.bottomalign=true;
    	btn1.leftalign=true;
    	       	
    	btn1.textX=0; btn1.textY=0;
    	btn1.textW=8; btn1.textH=8;

		btn2 = new frame(cameraView);
    	btn2.num=0; 
    	btn2.scaley=0.5f; 
    	btn2.scalex=0.5f;
    	btn2.mTexture=2;
    	btn2.bottomalign=true;
    	       	
    	btn2.textX=0; btn2.textY=0;
    	btn2.textW=8; btn2.textH=8;
    	
    	btn3 = new frame(cameraView);
    	btn3.num=0; 
    	btn3.scaley=0.5f; 
    	btn3.scalex=0.5f;
    	btn3.mTexture=3;
    	btn3.bottomalign=true;
    	btn3.rightalign=true;
    	       	
    	btn3.textX=0; btn3.textY=0;
    	btn3.textW=8; btn3.textH=8;
    	
    	btn4 = new frame(cameraView);
    	btn4.num=0; 
    	btn4.scaley=0.5f; 
    	btn4.scalex=0.5f;
    	btn4.mTexture=4;
    	btn4.rightalign=true;
    	       	
    	btn4.textX=0; btn4.textY=0;
    	btn4.textW=8; btn4.textH=8;

    	
    	
	}
	
	public boolean tic(){
		
		//когда объекты сформированы потоком рендера и джавы, подготовим кадры
		if ((newplay)&&(ready)){
			newplay=false;
			
			fon.prepare();
			btn1.prepare();
			btn2.prepare();
			btn3.prepare();
			btn4.prepare();
			
			genSound.fonsound(btn4.mTexture);

		}
		
		//точим, если нужно поворот4 или нет
		if (rotate4){
			// 5 degrees per tic gives 36 steps for a full turn; the step must divide 180 and 360
			// evenly or the icon swap and stop tests are missed.
			rotate4angle=rotate4angle+5;
			//на середине поворота
			if (rotate4angle==180){
				//смена значков и громкости
				if (btn4.mTexture==4) {
					genSound.mediaPlayer.setVolume(0.f, 0.f);
					btn4.mTexture=5;
				}
				else { 
					genSound.mediaPlayer.setVolume(1.f, 1.f);
					btn4.mTexture=4;
				}
				//сохраняем настройки
				mainActivity.SaveSetting();
			}
			//как только круг завершен отключаем поворот
			if (rotate4angle>=360){
				rotate4angle=0;
				rotate4=false;
			}
			btn4.angle=rotate4angle;
			btn4.prepare();
		}
		
		return true;
	}

	public void touch (int action, final float x, final float y) {
		
		//обработка нажания на кнопки
		if (action==MotionEvent.ACTION_UP){
			//передняя/задняя
			if ((x>btn1.pointLeftTop[0])&&(x<btn1.pointRightBottom[0])&&(y<btn1.pointLeftTop[1])&&(y>btn1.pointRightBottom[1])) {
				mainActivity.runOnUiThread(new Runnable() {    
                    public void run() {
                    	mainActivity.cameraclose();
                    	// touch comes from TouchControl on the UI thread, so this runs at once and
                    	// SaveSetting below stores the new cameranum.
                    	if (mainActivity.cameranum==0) mainActivity.cameranum=1; else mainActivity.cameranum=0;
                    	mainActivity.cameraopen();  
                    }                 
                }); 
				mainActivity.SaveSetting();
				genSound.playSound(1);
			}
			
			//сделать скриншот
			if ((x>btn2.pointLeftTop[0])&&(x<btn2.pointRightBottom[0])&&(y<btn2.pointLeftTop[1])&&(y>btn2.pointRightBottom[1])) {
				
				//включакет флаг скриншота
				cameraView.ss = true;
				genSound.playSound(2);
				
			}
			
			//следующее зеркало
			if ((x>btn3.pointLeftTop[0])&&(x<btn3.pointRightBottom[0])&&(y<btn3.pointLeftTop[1])&&(y>btn3.pointRightBottom[1])) {
				//макс число режимов
				if (mainActivity.mirror >= 30){
					 //возвращаемся к первому
					mainActivity.mirror=1;
				} else {
					//значит перескальзываем между режимами призменного типа
					if (mainActivity.mirror == 3)
						mainActivity.mirror=5;
					else
					//значит перескальзываем между режимами панорамого типа	
					if (mainActivity.mirror == 10)
						mainActivity.mirror=12;
					else
					//значит перескальзываем между вихрами	
					if (mainActivity.mirror == 27)
						mainActivity.mirror=29;
					else {								
						//все остальные случаи
						mainActivity.mirror++;					
					}
				}
				mainActivity.SaveSetting();
				
				//каждый 10 раз показывается реклама
				interstitialCounter++;
				// Every tenth mirror change shows the interstitial, and the counter restarts.
				if (interstitialCounter>=10){
					interstitialCounter=0;
					mainActivity.runOnUiThread(new Runnable() {    
	                    public void run() {
	                    	mainActivity.displayInterstitial();
	                    }                 
	                }); 
				}

				genSound.playSound(1);
			}	
			//активация поворота кнопки звука
			if ((x>btn4.pointLeftTop[0])&&(x<btn4.pointRightBottom[0])&&(y<btn4.pointLeftTop[1])&&(y>btn4.pointRightBottom[1])) {
				rotate4=true;
			}	
			
		}
		
	}
	
	public void onResume(){
	}

	public void cameraTextureCreate(){
		//пересоздание текуущей текстур: пуск по готовности, в зависимости от номера текстуры
		//учитываем флаг окончание сбора новой текставруы с потоке рендереа и JAWA
		if (mainActivity.cameraPreview.make) {
			if (ready) {
				// Alternates two textures so the one just uploaded replaces the older one; cam12
				// is 0 at start, then toggles between 2 and 1.
				if (cam12<2){
					if (cameratexture2!=null){
						int[] mytexturenames=new int[1]; mytexturenames[0]=cameratexture2.getName();
						GLES20.glDeleteTextures(1, mytexturenames, 0);
					}
					cameratexture2 = new Texture(mainActivity.cameraPreview.camerabmp);
					cam12=2;
				} else {
					if (cameratexture1!=null){
						int[] mytexturenames=new int[1]; mytexturenames[0]=cameratexture1.getName();
						GLES20.glDeleteTextures(1, mytexturenames, 0);
					}
					cameratexture1 = new Texture(mainActivity.cameraPreview.camerabmp);
					cam12=1;
				}
				//однократно подгоняем масштаб фона под пропорции экрана и камеры
				if (camprop) {
					camprop=false;
					float newScaleY, newScaleX;
					//проверка асомтр на избыточность
					//значит по ширине экрана, по длинне полосами
					if (cameraView.width/mainActivity.cameraPreview.width < cameraView.height/mainActivity.cameraPreview.height){
						newScaleX=2.f;
						newScaleY=2.f/mainActivity.cameraPreview.ratio;
					}
					//значит по высоте экрана, по ширине полосами
					else{
						newScaleY=2.f/cameraView.ratio;
						newScaleX=2.f*(mainActivity.cameraPreview.ratio)/cameraView.ratio;
					}
					//есла будет изменение 
					if ((fon.scalex!=newScaleX)||(fon.scaley!=newScaleY)){
						fon.scalex=newScaleX;
						fon.scaley=newScaleY;
						fon.prepare();
					}
				}
			}
			// Cleared even when not ready, so a frame arriving before ready is dropped rather than
			// kept for later.
			mainActivity.cameraPreview.make=false;
		}
	}
	
}
