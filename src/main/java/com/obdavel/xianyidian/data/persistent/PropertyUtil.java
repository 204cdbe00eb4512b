/*
 * Fills one Properties table from an assets file opened through the injected application context,
 * then answers key lookups from that table. A later load replaces the table, so lookups always
 * reflect the last file that opened.
 */
package com.obdavel.xianyidian.data.persistent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obdavel.common.dagger.inject.qualifier.ContextQualifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Reads a properties file from the app's assets; get returns null, or the given default, until load
 * has succeeded.
 */
public class PropertyUtil {

  private Context context;

  private Properties properties;

  @Inject
  public PropertyUtil(@ContextQualifier(value = "application") @NonNull Context context){
    this.context = context;
  }

  public void load(@NonNull String fileName){
    // An empty name returns early and keeps whatever table is already loaded.
    if(TextUtils.isEmpty(fileName)) return;
    try (InputStream is = context.getAssets().open(fileName)) {
      // The table is created only after the asset opens, so a file that cannot be found leaves the
      // previous table, or null, in place.
      properties = new Properties();
      properties.load(is);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String get(@NonNull String name){
    // An empty name yields null, as does a key absent from the table.
    return properties != null && !TextUtils.isEmpty(name)
      ? properties.getProperty(name) : null;
  }

  public String get(@NonNull String name, @Nullable String defaultValue){
    return properties != null && !TextUtils.isEmpty(name)
      ? properties.getProperty(name, defaultValue) : defaultValue;
  }

}
