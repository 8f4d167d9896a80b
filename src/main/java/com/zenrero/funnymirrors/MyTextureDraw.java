package com.zenrero.funnymirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;

/**
 * Owns six decoded bitmaps and the GL textures built from them; index i of textures is built from
 * bmaps[i], and all GL calls here must run on the thread holding the GL context.
 */
public class MyTextureDraw {

	private Context context;
	/**
	 * Both arrays are sized from this, so adding an image means raising it and adding a decode
	 * line and a build block for the new index.
	 */
	private final int bmcount = 6; 
	
	public int texturecount = bmcount ;
	public Texture[] textures;
	private Bitmap bmaps[];
	public int buttonmenucount = 0;
	
	
	public MyTextureDraw(Context context){
		
		//Сохраняем ссылку на объект контекста
		this.context = context;
		
		bmaps = new Bitmap[bmcount];
		
		textures = new Texture[texturecount];
		// Nulls let TD tell a never-built slot from one holding a GL name.
		for (int i=0; i<texturecount; i++)
			textures[i] = null;

		//Загружаем битмапы
		BM_Load();
	}

	//пересоздаём текстуры до их возможного удаления
	public void TC(){
		// Rebuilds every slot without deleting the old GL names first, so each call before Dispose
		// leaves the previous textures allocated.
		TextureCreate();
	}
	//удаление выделенной текстуры по номеру
	public void TD(int num){
        // Index must be in 0..texturecount-1; the slot keeps its Texture object after deletion, so
        // a second TD on it deletes the same name again.
        if (textures[num]!=null){
            int[] texturenames = new int[1];
            texturenames[0]=textures[num].getName();
            GLES20.glDeleteTextures(1, texturenames, 0);
        }
	}
	//загрузить битмапы из ресурсов
	public void BM_Load(){
		//options используется и для создания и для загрузки битмапов
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the resource at its stored pixel size instead of density scaling,
		// so the fixed 512 and 256 source rectangles match the image pixels.
		options.inSampleSize = 1;
		options.inScaled = false;
		
		
		//Загружаем битмапы для дальнейшей обработки
		bmaps[0]=BitmapFactory.decodeResource(context.getResources(), R.drawable.fonimage, options);
		bmaps[1]=BitmapFactory.decodeResource(context.getResources(), R.drawable.cameraswitch, options);
		bmaps[2]=BitmapFactory.decodeResource(context.getResources(), R.drawable.cameracheck, options);
		bmaps[3]=BitmapFactory.decodeResource(context.getResources(), R.drawable.cameranext, options);
		bmaps[4]=BitmapFactory.decodeResource(context.getResources(), R.drawable.gubsred, options);
		bmaps[5]=BitmapFactory.decodeResource(context.getResources(), R.drawable.gubsgrey, options);
		
		
	}
	
	//освобождаем ресурсы битмапов и уничтожаем текстуры в видеопамяти
	public void Dispose(){
		
		// Expects BM_Load and TextureCreate to have filled every slot; any null slot throws here
		// before later textures are deleted.
		for(byte i=0; i<bmcount; i++)
			bmaps[i].recycle();
		for(byte i=0; i<texturecount; i++)
        {
			int[] texturenames = new int[1];
            texturenames[0]=textures[i].getName();
            GLES20.glDeleteTextures(1, texturenames, 0);
        }
	}
	
	//из битмапов создаём текстуру в видеопамяти и можно удалить саму картинку из памяти
	public void TextureCreate(){
		
		// Each block copies the top-left cw by ch region of one bitmap into a fresh ARGB_8888
		// bitmap, uploads it, then recycles the copy, so the bitmap must not be reused after the
		// Texture is made.
		int cw=0;
		int ch=0;
		Bitmap targetBitmap;
		Canvas bmCanvas;
		
		// 512·512
		//создадим выходной битмап, в который соберём нужную нам текстуру
		cw = 512;
		ch = 512;
		targetBitmap=Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
		bmCanvas=new Canvas(targetBitmap);
		//код который рисует что угодно в цель
		Rect src= new Rect();
		src.left=0; src.top=0; src.right=cw; src.bottom=ch;
		Rect dst= new Rect();		 
		dst.left=0; dst.top=0; dst.right=cw; dst.bottom=ch;		
	    bmCanvas.drawBitmap(bmaps[0], src, dst, null);		    
	    // Slot 0 is the 512 by 512 background; slots 1 to 5 are 256 by 256 button images.
	    textures[0] = new Texture(targetBitmap);
	    targetBitmap.recycle(); 
	    
	    
	    // 256·256
		//создадим выходной битмап, в который соберём нужную нам текстуру
		cw = 256;
		ch = 256;
		targetBitmap=Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
		bmCanvas=new Canvas(targetBitmap);
		//код который рисует что угодно в цель
		src= new Rect();
		src.left=0; src.top=0; src.right=cw; src.bottom=ch;
		dst= new Rect();		 
		dst.left=0; dst.top=0; dst.right=cw; dst.bottom=ch;		
	    bmCanvas.drawBitmap(bmaps[1], src, dst, null);		    
	    textures[1] = new Texture(targetBitmap);
	    targetBitmap.recycle();
		    
	    
	    // 256·256
		//создадим выходной битмап, в который соберём нужную нам текстуру
		cw = 256;
		ch = 256;
		targetBitmap=Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
		bmCanvas=new Canvas(targetBitmap);
		//код который рисует что угодно в цель
		src= new Rect();
		src.left=0; src.top=0; src.right=cw; src.bottom=ch;
		dst= new Rect();		 
		dst.left=0; dst.top=0; dst.right=cw; dst.bottom=ch;		
	    bmCanvas.drawBitmap(bmaps[2], src, dst, null);		    
	    textures[2] = new Texture(targetBitmap);
	    targetBitmap.recycle();
	    
	    
	    // 256·256
		//создадим выходной битмап, в который соберём нужную нам текстуру
		cw = 256;
		ch = 256;
		targetBitmap=Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
		bmCanvas=new Canvas(targetBitmap);
		//код который рисует что угодно в цель
		src= new Rect();
		src.left=0; src.top=0; src.right=cw; src.bottom=ch;
		dst= new Rect();		 
		dst.left=0; dst.top=0; dst.right=cw; dst.bottom=ch;		
	    bmCanvas.drawBitmap(bmaps[3], src, dst, null);		    
	    textures[3] = new Texture(targetBitmap);
	    targetBitmap.recycle();
	    
	    
	    // 256·256
		//создадим выходной битмап, в который соберём нужную нам текстуру
		cw = 256;
		ch = 256;
		targetBitmap=Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
		bmCanvas=new Canvas(targetBitmap);
		//код который рисует что угодно в цель
		src= new Rect();
		src.left=0; src.top=0; src.right=cw; src.bottom=ch;
		dst= new Rect();		 
		dst.left=0; dst.top=0; dst.right=cw; dst.bottom=ch;		
	    bmCanvas.drawBitmap(bmaps[4], src, dst, null);		    
	    textures[4] = new Texture(targetBitmap);
	    targetBitmap.recycle();
	    
	    
	    // 256·256
		//создадим выходной битмап, в который соберём нужную нам текстуру
		cw = 256;
		ch = 256;
		targetBitmap=Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
		bmCanvas=new Canvas(targetBitmap);
		//код который рисует что угодно в цель
		src= new Rect();
		src.left=0; src.top=0; src.right=cw; src.bottom=ch;
		dst= new Rect();		 
		dst.left=0; dst.top=0; dst.right=cw; dst.bottom=ch;		
	    bmCanvas.drawBitmap(bmaps[5], src, dst, null);		    
	    textures[5] = new Texture(targetBitmap);
	    targetBitmap.recycle();

	    
	    
	}
	
	//рисование создание тестовых текстур на основе текста и текстуры тектового поле
	public void TestTextureCreate(int texnum, int num, int textorbutton){
		
		int cw=0;
		int ch=0;
		Bitmap targetBitmap;
		Canvas bmCanvas;
	    
	    //1024·256

		//создадим выходной битмап, в который соберём нужную нам текстуру
		cw = 1024;
		ch = 256;
		targetBitmap=Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
		bmCanvas=new Canvas(targetBitmap);
		//код который рисует что угодно в цель
		Rect src= new Rect();
		src.left=0; src.top=0; src.right=cw; src.bottom=ch;
		Rect dst= new Rect();		 
		dst.left=0; dst.top=0; dst.right=cw; dst.bottom=ch;	
		// With textorbutton 1 the text goes over image num (0..bmcount-1).
		if (textorbutton==1)
		    bmCanvas.drawBitmap(bmaps[num], src, dst, null);	
		
		//задаём параметры шрифта
		Paint paint = new Paint();
    	paint.setColor(Color.WHITE);	
    	paint.setTextSize(150);
    	paint.setAntiAlias(true);
    	Typeface segoe = Typeface.createFromAsset( context.getAssets(), "font.ttf");
    	paint.setTypeface(segoe);
    	Rect bounds = new Rect();
    	paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTextScaleX(0.5f);
    	paint.setFakeBoldText(true);
    	paint.setShadowLayer(2, 3, 3, Color.BLACK);

    	
    	String strtext1;
    	String strword;
    	int strcount;
    	int maxwidth;
    	String  text;
    	int left; 
    	int top;
    	
    	//тренировочный текст
    	text="\u0410";
    	paint.getTextBounds(text, 0, text.length(), bounds);
    	// Line height is the height of the reference glyph plus 5 pixels of spacing;
    	// fontheightoffset is its top, usually negative, and corrects the baseline to the glyph
    	// top.
    	int fontheight=5+Math.abs(bounds.bottom-bounds.top);
    	int fontheightoffset=bounds.top;
    	strcount=0;
    	// Lines are wrapped at 1000 pixels of the 1024-wide bitmap, leaving about 12 pixels of
    	// margin on each side around the centred text.
    	maxwidth=1000;
    	
    	// With CENTER alignment x is the line centre, 512 here.
    	left=cw/2;
    	top=0;
    	
		//будем работать в два прохода
		//первый анализируем для расчёта стартовой y
    	//в первый проход добавляем максимум возможное число строк
    	//во второй проход только те которые вписались
    	for (int step=0; step<=1; step++){
    		
    		strtext1="";
    		strword="";
	    	
	        //текст для определения лимита разбиваем на слова
    		for (int i=0; i<text.length();i++){
    			
    			strword=strword+text.charAt(i);
    			//если слово закончилось или конец всего
    			if ((text.charAt(i)==' ')||( i==text.length()-1)){
    				//строка тестируется со словом
    				String strtext1word=strtext1+strword;
				    //определяем ширину строки
				    paint.getTextBounds(strtext1word, 0, strtext1word.length(), bounds);
				    //если она больше лимита
				    if (Math.abs(bounds.right-bounds.left)>maxwidth){
				    	//значит была напайдена строка
				    	//первой проходка считаем только строки
				    	if (step==0) strcount=strcount+1;
				    	//второй проходкой рисуем строку на подготовленном битмапе
				    	if (step==1) {
				    		bmCanvas.drawText(strtext1, left, top, paint);
				    		top=top+fontheight;
				    	}
				    	//"обнуляем" строку
				    	strtext1=strword;
				    	//добавляем слово из предыдущей строки
				    	//проверка на плиний конец строки
				    	if (i==text.length()-1){
				    		if (step==0) strcount=strcount+1;
				    		if (step==1) {
					    		bmCanvas.drawText(strtext1, left, top, paint);
					    		top=top+fontheight;
				    		}
				    	}
				    }
				    else { //иначе дображаем текст и проверяем на конец
				    	strtext1=strtext1word;
				    	if (i==text.length()-1){
				    		if (step==0) strcount=strcount+1;
				    		if (step==1) {
					    		bmCanvas.drawText(strtext1, left, top, paint);
					    		top=top+fontheight;
				    		}
				    	}
				    }
			        //обнуляем слово
				    strword="";
    			}//if ((text.charAt(i)==' ')||( i==text.length()-1)){
    		}//for (i=0; i<text.length();i++){
	    
    		// Example: 3 lines of height 60 with offset -45 give 128-90+45 = 83 as the first
    		// baseline.
    		top=ch/2-fontheight*strcount/2-fontheightoffset;
	    
    	}
    	    
    	//фиксируем и очищаем текущую текстуру
    	TD(texnum);
	    textures[texnum] = new Texture(targetBitmap);
	    targetBitmap.recycle();   
	    
	}
	
}
