/*
 * A lazily created singleton that fronts one default XImagePool and keeps a registry of every
 * XImagePool, keyed by each pool's toString(). Most load, get and remove calls pass straight to
 * the default pool. Pools join and leave the registry through addPool and removePool, which the
 * XImagePool constructor and destroy call. init() must run after getInstance() and before any
 * delegating call, because selfPool stays null until then. destroy() tears down every registered
 * pool and resets the singleton, so the next getInstance() builds a fresh manager.
 */
package com.quabevex.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quabevex.lang.XPool;
import com.quabevex.system.GLog;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;

public class ImageManager extends XPool {
  private static ImageManager INSTANCE = null;
  private XImagePool selfPool;
  /**
   * Because pools are keyed by toString(), two pools with equal strings replace each other in this
   * map.
   */
  private HashMap<String, XImagePool> imgPoolMap = new HashMap<String, XImagePool>();
  /**
   * Decode options shared by every XImagePool byte-array decode. The field is public, so a change
   * here affects all later decodes. The constructor turns on purgeable and dithered decoding.
   */
  public BitmapFactory.Options option = new BitmapFactory.Options();

  private Bitmap emptyImg;

  public Bitmap createImg(byte[] byteData) throws Exception {
    return selfPool.createImg(byteData);
  }

  public Bitmap createImg(String path) throws Exception {
    return selfPool.createImg(path);
  }

  public Bitmap[] createImg(String[] path) throws Exception {
    return selfPool.createImg(path);
  }

  public Bitmap getImg(String path, ByteArrayOutputStream buffer) throws Exception {
    // The stream's current contents become the bytes to decode, and path is the cache key.
    return selfPool.getImg(path, buffer.toByteArray());
  }

  public Bitmap getImg(String name, byte[] buffer) throws Exception {
    return selfPool.getImg(name, buffer);
  }

  public Bitmap[] getImg(String[] nameList, byte[][] BufferList) throws Exception {
    return selfPool.getImg(nameList, BufferList);
  }

  public Bitmap getNetImg(URL url) throws Exception {
    return selfPool.getNetImg(url);
  }

  public Bitmap[] getNetImg(URL[] url) throws Exception {
    return selfPool.getNetImg(url);
  }

  public Bitmap[] getNetImg(URL defUrl, String name, String ext, int length) throws Exception {
    return selfPool.getNetImg(defUrl, name, ext, length);
  }

  public Bitmap getImg(String path) throws Exception {
    return selfPool.getImg(path);
  }

  public Bitmap[] getImg(String defPath, String name, String ext, int length) throws Exception {
    return selfPool.getImg(defPath, name, ext, length);
  }

  public Bitmap[] getImg(String[] namlst) throws Exception {
    return selfPool.getImg(namlst);
  }

  public Bitmap getEmptyImg() {
    return emptyImg;
  }

  public boolean remove(Bitmap releaseData) {
    return selfPool.remove(releaseData);
  }

  public void removeAllImagePool() throws Exception {
    // Pools stay registered here; only the images they hold are recycled and dropped.
    XImagePool[] ipList = imgPoolMap.values().toArray(new XImagePool[0]);
    for (int i = 0; i < ipList.length; i++) {
      if (ipList[i] != null) {
        ipList[i].removeAll();
      }
    }
    GLog.info("RemoveAll Complete!!", this);
  }

  public boolean removeAll() throws Exception {
    return selfPool.removeAll();
  }

  protected void removePool(XImagePool imgPool) {
    imgPoolMap.remove(imgPool.toString());
  }

  protected void addPool(XImagePool imgPool) {
    imgPoolMap.put(imgPool.toString(), imgPool);
  }

  @Override
  public boolean destroy() {
    boolean result = false;
    try {
      // The loop runs over a snapshot because each XImagePool.destroy calls removePool, which
      // edits imgPoolMap during the loop.
      XImagePool[] ipList = imgPoolMap.values().toArray(new XImagePool[0]);
      for (int i = 0; i < ipList.length; i++) {
        if (ipList[i] != null) {
          ipList[i].destroy();
        }
      }
      imgPoolMap.clear();
    } catch (Exception e) {
      e.printStackTrace();
      // Returns false on failure, but the finally block still nulls every field and the singleton.
      return result;
    } finally {
      emptyImg = null;
      selfPool = null;
      imgPoolMap = null;
      INSTANCE = null;
    }
    GLog.info("Destroy!!", this);
    return true;
  }

  public void init() {
    // Creating the default pool registers it with this manager. The check lets init() run again
    // without making a second pool.
    if (selfPool == null) {
      selfPool = new XImagePool("SelfPool", this);
    }
    try {
      // If loading fails, the exception is printed and emptyImg keeps its previous value, which is
      // null on the first call.
      emptyImg = getImg("resource/image/empty.png");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private ImageManager() {
    super("ImageMgr");
    option.inPurgeable = true;
    option.inDither = true;
  }

  /**
   * Builds the manager on the first call, and again after destroy() has reset INSTANCE to null.
   */
  public static ImageManager getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new ImageManager();
    }
    return INSTANCE;
  }
}
