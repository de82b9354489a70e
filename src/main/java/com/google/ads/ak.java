/*
 * Sets up a set of static reflective methods once, then reads values from them for the record
 * hooks inherited from aj. During setup, a key derived from an.a() decrypts an embedded jar. The
 * jar is written to a temp file in the cache directory and loaded with DexClassLoader, and five
 * classes and their methods are looked up by names that the same key also decrypts. Each public
 * accessor throws the nested exception a when its method was never resolved or the invocation
 * fails. b(Context) and c(Context) record the accessors' results under numeric keys, skipping any
 * value that cannot be obtained.
 */
package com.google.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ak extends aj {
    /**
     * Becomes true only after a fully successful setup; from then on b(String, Context) returns at
     * once.
     */
    public static boolean c = false;
	// Static methods resolved by reflection from the loaded dex
	private static Method d = null;	
	private static Method e = null;
	private static Method f = null;
	private static Method g = null;
	private static Method h = null;
	/**
	 * The id is stored before loading starts, so a() returns it even when loading fails.
	 */
	private static String i = null;
	/**
	 * Time value captured at setup; 0 means it was never captured.
	 */
	private static long j = 0;
	
	protected ak(Context context) {
		super(context);
	}	
	
	/**
	 * Setup failures are swallowed by b, so an instance is returned either way.
	 */
	public static ak a(String id, Context context)
	{
		ak.b(id, context);
		return new ak(context);
	}
	
	public static String a() throws a
	{
		if (ak.i == null)
			throw new a();
		
		return ak.i;
	}
	
	/**
	 * Fails if setup never resolved g or if event is null, and wraps any reflection failure.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Long> a(MotionEvent event, DisplayMetrics displayMetrics) throws a
	{
		if (g == null || event == null)
			throw new a();
		
		try {
			return (ArrayList<Long>)g.invoke(null, event, displayMetrics);
		} catch (IllegalAccessException e) {
			throw new a(e);
		} catch (InvocationTargetException e) {
			throw new a(e);
		}
	}
	
	public static Long b() throws a
	{
		if (d == null)
			throw new a();
		
		try {
			return (Long)d.invoke(null);
		} catch (IllegalAccessException e) {
			throw new a(e);
		} catch (InvocationTargetException e) {
			throw new a(e);
		}
	}
	
	/**
	 * Decrypts s with key through am.a and reads the bytes as UTF-8. Each failure becomes an a.
	 */
	private static String b(byte [] key, String s) throws a
	{
		try {
			return new String(am.a(key,s),"UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new a(e);
		} catch (ao e) {
			throw new a(e);
		} catch (am.a e) {
			throw new a(e);
		}
		
	}
	
	// Decrypts the embedded jar, loads it and resolves the reflective methods
	private static void f(Context context) throws a
	{
		try	{
			final byte [] seed = an.a();
			// The single derived key decrypts both the jar bytes and every class and method name
			// below.
			final byte [] key = am.a(seed);
			
			final byte [] buf = am.a(key, an.b());
		
			File cacheDir = context.getCacheDir();
			
			// Falls back to the private app directory named "dex" when no cache directory is
			// available.
			if (cacheDir == null)
			{
				cacheDir = context.getDir("dex", Context.MODE_PRIVATE);
				
				if (cacheDir == null)
					throw new a();
			}
			
			 File temp = File.createTempFile("ads", ".jar",cacheDir);
			 
			 FileOutputStream fos = new FileOutputStream(temp);
			 fos.write(buf,0,buf.length);
			 fos.close();
			 
			 // Optimized output goes to cacheDir, and the app's own loader is the parent, so
			 // Context, MotionEvent and DisplayMetrics resolve to the same types.
			 DexClassLoader loader = new DexClassLoader(
					 temp.getAbsolutePath(),
					 cacheDir.getAbsolutePath(), null, context.getClassLoader()
			 );
			 
			 Class<?> timeUtilClass = loader.loadClass(b(key, an.c()));
			 Class<?> sensorCacheClass = loader.loadClass(b(key, an.i()));
			 Class<?> dexInfoCacheClass = loader.loadClass(b(key, an.g()));
			 Class<?> eventCacheClass = loader.loadClass(b(key, an.k()));
			 Class<?> dexIdentifyCacheClass = loader.loadClass(b(key, an.e()));
			
			 // d and e take no arguments, f and h take a Context, and g takes an event and
			 // metrics, matching the accessors' invoke calls.
			 d = timeUtilClass.getMethod(b(key, an.d()));
			 ak.e = sensorCacheClass.getMethod(b(key, an.j()));
			 
			 f = dexInfoCacheClass.getMethod(
					 b(key, an.h()),
					 new Class<?>[] { Context.class });
			 
			 g = eventCacheClass.getMethod(
					 b(key, an.l()),
					 new Class<?>[] { MotionEvent.class, DisplayMetrics.class });
			 
			 
			 h = dexIdentifyCacheClass.getMethod(
					 b(key, an.f()),
					 new Class<?> [] {Context.class });

			 // Once the methods are resolved, both the jar and the .dex file of the same base name
			 // in cacheDir are deleted.
			 String s = temp.getName();
			 
			 temp.delete();
			 
			 (new File(cacheDir, s.replace(".jar", ".dex"))).delete();
			 
		} catch (ao e) {
			throw new a(e);		
		} catch (FileNotFoundException e) {
			throw new a(e);
		} catch (IOException e) {
			throw new a(e);
		} catch (ClassNotFoundException e) {
			throw new a(e);
	    } catch (am.a e) {
			throw new a(e);
		} catch (NoSuchMethodException e) {
			throw new a(e);
		} catch (NullPointerException e) {
			throw new a(e);
		}
	}
	
	/**
	 * The class lock makes concurrent callers run setup at most once. A failure leaves c false, so
	 * the next call retries, by then with i already overwritten.
	 */
	public static void b(String appId, Context context)
	{
		synchronized(ak.class)
		{
			if (c)
			{	
				return;
			}
			
			try {
				ak.i = appId;
				f(context);
				// If b() fails here, c stays false even though the methods are already resolved.
				j = b();
				c = true;				
			} catch (ak.a e) {			
			} catch (UnsupportedOperationException e) {
			}
		}
	}
	
	
	public static String c() throws a
	{
		if (ak.e == null)
			throw new a();
		
		try {
			return (String)ak.e.invoke(null);
		} catch (IllegalAccessException e) {
			throw new a(e);
		} catch (InvocationTargetException e) {
			throw new a(e);
		}
	}
	
	public static String d(Context context) throws a
	{
		if (h == null)
			throw new a();
		
		try {
			String result = (String)h.invoke(null, context);
			
			// A null result counts as a failure, just like a missing method.
			if (result == null)
				throw new a();
			
			return result;
		} catch (IllegalAccessException e) {
			throw new a(e);
		} catch (InvocationTargetException e) {
			throw new a(e);
		}
	}
	
	public static String e(Context context) throws a
	{
		if (f == null)
			throw new a();
		
		try {
			ByteBuffer buffer = (ByteBuffer)f.invoke(null, context);
			
			if (buffer == null)				
			{				
				throw new a();
			}			
			// The buffer's backing array is converted to text by ap.a.
			return ap.a(buffer.array(), false);
			
		} catch (IllegalAccessException e) {
			
			throw new a(e);
			
		} catch (InvocationTargetException e) {
			
			throw new a(e);
		}
	}

	
	/**
	 * Thrown with no cause, or wrapping the checked exception that caused the failure.
	 */
	public static class a extends Exception
	{
		public a() {};
		
		public a(Throwable e)
		{
			super(e);
		}
	}


	@Override
	protected void b(Context context) {
		try {
			try {
				a(1, c());
			} catch (ak.a e) {
				
			}
			try {
				a(2, a());
			} catch (ak.a e) {
				
			}
			try {
				a(25, b().longValue());
			} catch (ak.a e) {
			
			}
			
			a(24, d(context));
		} catch (ak.a e) {			
		} catch (IOException e) {						
			}
	}
		
		
		@Override
		protected void c(Context context) {
			try {
				try {
					a(2, a());									
				} catch (ak.a e) {	
				}
				try {
					a(1, c());																		
				} catch (ak.a e) {
				}
				try {
					long time = b().longValue();
					a(25, time);					
					
					// With j = 1000 and time = 1500, 500 is recorded under 17 and 1000 under 23.
					if (j != 0)
					{
						a(17, time - j);
						a(23, j);
					}
				} catch (ak.a e) {
					
				}								
				try {
					// The first two entries are recorded under 14 and 15, and a third under 16
					// only when the list has at least three.
					ArrayList<Long> touchSignals = a(a, b);
					a(14, touchSignals.get(0).longValue());
					a(15, touchSignals.get(1).longValue());
					
					if (touchSignals.size() >= 3)
						a(16, touchSignals.get(2).longValue());
					
				} catch (ak.a e) {							
				}
				// Recorded last, so its failure skips nothing else.
				a(27, e(context));
			} catch (ak.a e) {	
			} catch (IOException e) {							
			}			
	}	
	
}
