/*
 * Caches decoded Bitmaps in a HashMap and loads them from assets, byte arrays or URLs. The getImg
 * and getNetImg variants look up a name or URL string first and decode only on a miss; the asset
 * and URL variants also decode again when the cached bitmap was recycled. Either way the new
 * bitmap is stored through register, which throws when there is nothing to store. The createImg
 * variants always decode and key each bitmap by itself. Each pool registers with the ImageManager
 * singleton when built, unregisters in destroy, and decodes byte arrays with the manager's shared
 * options.
 */
package com.quabevex.media.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.quabevex.lang.XPool;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;
import com.quabevex.util.XTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class XImagePool extends XPool {
  /**
   * Keys are String names, URL strings, or, for createImg results, the Bitmap itself.
   */
  @SuppressWarnings("unchecked")
  private HashMap imgMap = null;

  /**
   * Global.gameContext must be set before any pool is constructed.
   */
  private Resources res = Global.gameContext.getResources();
  /**
   * This initializer runs before the constructor body, so the singleton already exists when
   * addPool is called.
   */
  private ImageManager imgMgr = ImageManager.getInstance();

  private String ownerStr;

  public Bitmap createImg(byte[] byteData) throws Exception {
    ByteArrayInputStream bais = new ByteArrayInputStream(byteData);
    Bitmap img = (new BitmapDrawable(res, bais)).getBitmap();
    // Keyed by the bitmap itself, so the entry can't be found by name and is never reused by
    // getImg.
    imgMap.put(img, img);
    GLog.info("[Create]: " + img, this.ownerStr);
    return img;
  }

  public Bitmap createImg(String path) throws Exception {
    InputStream is;
    // The path is an asset path, so its presence is checked by opening it through AssetMgr.
    try {
      is = Global.AssetMgr.open(path);
    } catch (IOException e) {
      // Any open failure is reported as FileNotFoundException carrying the asset path.
      throw new FileNotFoundException(path);
    }

    Bitmap img = null;
    try {
      img = (new BitmapDrawable(res, is)).getBitmap();
    } finally {
      // Closing in finally releases the asset stream even when decoding throws.
      closeStream(is);
    }
    imgMap.put(img, img);
    GLog.info("[Create]: " + img, this.ownerStr);
    return img;
  }

  public Bitmap[] createImg(String[] path) throws Exception {
    Bitmap[] img = new Bitmap[path.length];
    for (int i = 0; i < path.length; i++) {
      img[i] = createImg(path[i]);
    }
    return img;
  }

  public Bitmap getImg(String name, ByteArrayOutputStream buffer) throws Exception {
    return getImg(name, buffer.toByteArray());
  }

  public Bitmap getImg(String name, byte[] buffer)  throws Exception {
    Bitmap img = (Bitmap) getPoolImg(name);
    if (img == null) {
      // The buffer is decoded only on a miss, using the manager's shared options.
      img = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, imgMgr.option);
      register(name, img);
    } else {
      GLog.info("[Get]: " + name, this.ownerStr);
    }
    return img;
  }

  public Bitmap[] getImg(String[] nameList, byte[][] BufferList) throws Exception {
    Bitmap[] img = new Bitmap[nameList.length];
    for (int i = 0; i < nameList.length; i++) {
      img[i] = getImg(nameList[i], BufferList[i]);
    }
    return img;
  }

  public Bitmap getNetImg(URL url) throws Exception {
    Bitmap img = getPoolImg(url.toString());
    // A recycled bitmap counts as a miss, so it is reloaded and its entry replaced.
    boolean isFail = img == null || img.isRecycled();
    if (!isFail) {
      GLog.info("[Get]: " + url.toString(), this.ownerStr);
    } else {
      InputStream is = null;
      try {
        is = url.openStream();
      } catch (IOException e) {
        // An open failure is only printed: img stays null and register below throws
        // NullPointerException.
        e.printStackTrace();
      }

      if (is != null) {
        try {
          img = (new BitmapDrawable(res, is)).getBitmap();
        } finally {
          closeStream(is);
        }
      } else {
        img = null;
      }

      register(url.toString(), img);
    }
    return img;
  }

  public Bitmap[] getNetImg(URL[] url) throws Exception {
    Bitmap[] img = new Bitmap[url.length];

    for (int i = 0; i < url.length; i++) {
      img[i] = getNetImg(url[i]);
    }
    return img;
  }

  public Bitmap getImg(String name) throws Exception {
    Bitmap img = (Bitmap) getPoolImg(name);
    // Same hit rule as getNetImg: a missing or recycled entry is reloaded from assets.
    boolean isFail = img == null || img.isRecycled();

    if (!isFail) {
      GLog.info("[Get]: " + name, this.ownerStr);
    } else {
      try {
        InputStream is = Global.AssetMgr.open(name);
        try {
          img = (new BitmapDrawable(res, is)).getBitmap();
        } finally {
          closeStream(is);
        }
      } catch (IOException e) {
        e.printStackTrace();
        GLog.err("NULL Image Return", this.ownerStr);
        // With img null, register throws, so the caller sees a NullPointerException instead of a
        // null return.
        img = null;
      }

      register(name, img);
    }
    return img;
  }

  public Bitmap[] getNetImg(URL defUrl, String name, String ext, int length) throws Exception {
    Bitmap[] img = new Bitmap[length];
    for (int i = 0; i < length; i++) {
      // The URL text, name, index and extension are joined directly, so defUrl must end with its
      // own separator.
      URL fullImageNm = new URL(defUrl + name + i + ext);
      img[i] = getNetImg(fullImageNm);
    }
    return img;
  }

  public Bitmap[] getImg(String defName, String name, String ext, int length) throws Exception {
    Bitmap[] img = new Bitmap[length];
    for (int i = 0; i < length; i++) {
      // Example: defName "img/", name "btn", ext ".png", length 3 gives "img/btn0.png",
      // "img/btn1.png" and "img/btn2.png".
      String fullImageNm = defName + name + i + ext;
      img[i] = getImg(fullImageNm);
    }
    return img;
  }

  public Bitmap[][] getImg(String defName, String name, String ext, int length1, int length2) throws Exception {
    Bitmap[][] img = new Bitmap[length1][length2];
    for (int i = 0; i < length1; i++) {
      for (int j = 0; j < length2; j++) {
        // The two indexes are joined with no separator. i=1, j=2 gives "img/btn12.png", and with
        // ten or more columns the pairs (1,12) and (11,2) give the same name and the same cached
        // bitmap.
        String fullImageNm = defName + name + i + j + ext;
        img[i][j] = getImg(fullImageNm);
      }
    }
    return img;
  }

  public Bitmap[] getImg(String[] namlst) throws Exception {
    Bitmap[] img = new Bitmap[namlst.length];
    int i;
    for (i = 0; i < namlst.length; i++) {
      img[i] = getImg(namlst[i]);
    }
    return img;
  }

  public Bitmap getEmptyImg() {
    return imgMgr.getEmptyImg();
  }

  @SuppressWarnings("unchecked")
  private void register(Object key, Bitmap img) throws Exception {
    // This is how load failures reach callers. A batch loop stops at the first failure, and the
    // entries loaded before it stay cached.
    if (img == null|| key == null) {
      GLog.err("[Load Fail]: "+key, ownerStr);
      throw new NullPointerException();
    }
    imgMap.put(key, img);
    GLog.info("[Load]: "+key, ownerStr);
  }

  /**
   * Close errors are printed and swallowed so they never hide a decode result or exception.
   */
  private static void closeStream(InputStream is) {
    if (is == null) {
      return;
    }
    try {
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public boolean remove(Bitmap releaseData) {
    boolean result = false;
    Object imgKey;
    try {
      // Finds the key mapped to this bitmap through the inherited lookup. The bitmap is recycled
      // only if an entry was actually removed; otherwise the miss is logged and false is returned.
      imgKey = getKeyFromValue(imgMap, releaseData);
      if (imgMap.remove(imgKey) != null) {
        releaseData.recycle();
        GLog.info("[Remove]: " + imgKey, ownerStr);
        result = true;
      } else {
        Exception e = new Exception("Target Image Not Contains!!");
        GLog.except("[Remove Fail]: Target Image Not Contains!!",e,ownerStr);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public boolean removeAll() {
    try {
      boolean result = true;
      Bitmap[] imgList = getImgList();
      // Both arrays come from the same unchanged HashMap, whose values and keySet iterate in the
      // same order, so index i pairs each bitmap with its key.
      Object[] pathList = getPathList();
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < imgList.length; i++) {
        if (imgList[i] != null) {
          imgList[i].recycle();
          sb.append(pathList[i] + " | ");
        }
        imgList[i] = null;
      }
      imgMap.clear();
      if(sb.length()<1) sb.append("empty");
      GLog.info("[RemoveAll]: " + sb, ownerStr);
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  @SuppressWarnings("unchecked")
  public Bitmap getPoolImg(Object key) {
    return (Bitmap) imgMap.get(key);
  }

  @SuppressWarnings("unchecked")
  public Bitmap[] getImgList() {
    return (Bitmap[]) imgMap.values().toArray(new Bitmap[0]);
  }

  @SuppressWarnings("unchecked")
  public String[] getPathList() {
    Object[] keys = imgMap.keySet().toArray();
    String[] paths = new String[keys.length];
    for (int i = 0; i < keys.length; i++) {
      paths[i] = String.valueOf(keys[i]);
    }
    return paths;
  }

  @Override
  public boolean destroy() {
    boolean result;
    try {
      // removeAll recycles every bitmap first, then removePool unregisters this pool from the
      // manager.
      removeAll();
      imgMgr.removePool(this);
      if (imgMap != null) {
        imgMap.clear();
      }
      imgMap = null;
      imgMgr = null;
      GLog.info("Destroy!!", this);
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  public XImagePool(String poolName, Object owner) {
    super(poolName);
    imgMap = new HashMap();
    this.ownerStr = XTool.getOwnerPrefix(owner,poolName);
    // Registers under this pool's toString(), the key removePool later uses.
    imgMgr.addPool(this);
  }
}
