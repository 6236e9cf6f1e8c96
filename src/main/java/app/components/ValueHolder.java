/*
 * One class implements many unrelated callback interfaces, each over a single shared target object
 * chosen by the constructor used. Each constructor stores that target and a numeric type tag. Each
 * interface method casts target to the class it expects, so a method works only on an instance
 * built by the matching constructor; any other pairing throws ClassCastException. buildValue is
 * the one method that branches on type. Methods that change an ApiClientState hold that client's
 * lock for the whole change, including the call to update.
 */
package app.components;

import provider.ValueProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.util.Log;

import ads.EventListener;
import ads.ListenerRegistry;
import ads.ListenerTarget;
import ads.ResultCallback;
import ads.TimingListener;
import ads.UriReporter;

import client.ApiClientState;
import client.ApiConnection;
import client.ClientOwner;
import client.ConnectionListener;

import collection.CompactMap;

import common.ConnectionInfo;

import config.ConfigLoader;
import config.ValueSupplier;

import core.ContextModule;
import core.FileStore;
import core.LocalStore;
import core.Logs;

import drawable.DrawableResources;

import events.ResultListener;

import feeds.FeedSource;

import gms.ConnectionStatus;
import gms.RemoteContexts;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import messaging.RegistrationClient;
import messaging.TaskQueue;

import metrics.CountSink;

import options.TranscodeOptions;

import resource.ResourceHolder;

import scheduling.Initializer;

import stats.StatsSession;

import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskContinuation;

import transcode.Transcoder;

import values.ValueStore;

public class ValueHolder implements Transcoder, TimingListener, ResultCallback, ListenerTarget, ConnectionInfo,
    ConnectionListener, ValueSupplier, ValueProvider, ResultListener, TaskContinuation, CompletionListener,
    com.onesignal.BundleCompat, CountSink {

  public static volatile ValueHolder instance;
  /**
   * Set by every constructor, except that setBundle leaves it as it was; only buildValue reads it,
   * taking the cursor path for 9 and the ContextModule path for any other value.
   */
  public int type;
  /**
   * Must be the class the called method casts to; null here makes most methods throw
   * NullPointerException, but readFlag treats null as every flag being false.
   */
  public Object target;

  /**
   * Type 19: a growable list used by addItem, size and spreadAll.
   */
  public ValueHolder(int size) {
    this.type = 19;
    // The size is only the starting capacity; the list starts empty.
    this.target = new ArrayList<>(size);
  }

  /**
   * Deletes each file in the store whose name is not in element (a list of names to keep) and
   * whose stored version differs from the current one; a file that passes either test is kept.
   */
  @Override
  public void deleteStaleFiles(Object element) {
    FileStore store = (FileStore) this.target;
    List list = (List) element;
    // Read once before the loop so every file is compared with the same version.
    int version = store.versionSource.getVersion();
    for (File file : store.listFiles()) {
      if (!list.contains(file.getName()) && FileStore.readVersion(file, true) != version) {
        FileStore.deleteRecursively(file);
      }
    }
  }

  /**
   * Keeps the first hint bundle and merges later extras into it, where putAll lets new values
   * overwrite equal keys, then marks the client connected and calls update.
   */
  @Override
  public void mergeExtras(Bundle element) {
    ((ApiClientState) this.target).lock.lock();
    try {
      ApiClientState client = (ApiClientState) this.target;
      Bundle hint = client.connectionHint;
      // A null element with no hint leaves connectionHint null; a null element with an existing
      // hint leaves that hint unchanged.
      if (hint == null) {
        client.connectionHint = element;
      } else if (element != null) {
        hint.putAll(element);
      }
      ((ApiClientState) this.target).connectionResult = ConnectionStatus.CONNECTED;
      ApiClientState.update((ApiClientState) this.target);
    } finally {
      ((ApiClientState) this.target).lock.unlock();
    }
  }

  @Override
  public Object getBundle() {
    return this.target;
  }

  /**
   * The first call after a successful pending result marks the client suspended and tells only the
   * handler; any other call, including a second one, clears the flag, forwards to callbacks and
   * drops both results.
   */
  @Override
  public void closeSession(int state, boolean reason) {
    ((ApiClientState) this.target).lock.lock();
    try {
      ApiClientState client = (ApiClientState) this.target;
      if (!client.suspended && client.pendingResult != null && client.pendingResult.isSuccess()) {
        client.suspended = true;
        client.handler.onSuspended(state);
      } else {
        client.suspended = false;
        client.callbacks.closeSession(state, reason);
        client.pendingResult = null;
        client.connectionResult = null;
      }
    } finally {
      ((ApiClientState) this.target).lock.unlock();
    }
  }

  public ValueHolder(ValueProvider provider) {
    this.type = 11;
    this.target = provider;
  }

  /**
   * Elapsed time is now minus startMillis, so a start of 1000 read at clock 1250 reports 250; the
   * three middle arguments are always null.
   */
  @Override
  public void recordEvent(int sampleIntervalNanos, long startMillis, String eventHandlerHash) {
    ((StatsSession) this.target).reporter.reportFailure(sampleIntervalNanos,
        System.currentTimeMillis() - startMillis, null, null, null, eventHandlerHash);
  }

  /**
   * Stores the result, null included, and calls update while the lock is still held.
   */
  @Override
  public void setResult(ConnectionStatus result) {
    ((ApiClientState) this.target).lock.lock();
    try {
      ((ApiClientState) this.target).connectionResult = result;
      ApiClientState.update((ApiClientState) this.target);
    } finally {
      ((ApiClientState) this.target).lock.unlock();
    }
  }

  /**
   * Returns a read-only view over the set, not a copy, so later additions show through it; the
   * lock is held only while the view is made.
   */
  public Set<Component> snapshot() {
    synchronized (this.target) {
      return Collections.unmodifiableSet((Set) this.target);
    }
  }

  /**
   * Turns the task's bundle into an id: registration_id first, then unregistered; if both are
   * absent, an error of RST becomes INSTANCE_ID_RESET, any other error is thrown with its own
   * text, and a bundle with neither is logged and thrown as SERVICE_NOT_AVAILABLE.
   */
  @Override
  public Object fetchRegistrationId(PendingTask task) {
    try {
      Objects.requireNonNull((RegistrationClient) this.target);
      Bundle bundle = (Bundle) task.getResultOrThrow(IOException.class);
      if (bundle == null) {
        throw new IOException("SERVICE_NOT_AVAILABLE");
      }
      String registrationId = bundle.getString("registration_id");
      if (registrationId == null) {
        registrationId = bundle.getString("unregistered");
        if (registrationId == null) {
          String error = bundle.getString("error");
          if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
          }
          if (error != null) {
            throw new IOException(error);
          }
          String response = String.valueOf(bundle);
          int length = response.length();
          // The capacity of 21 matches the length of the "Unexpected response: " prefix, so the
          // builder never has to grow.
          Log.w("FirebaseMessaging",
              new StringBuilder(length + 21).append("Unexpected response: ").append(response).toString(),
              new Throwable());
          throw new IOException("SERVICE_NOT_AVAILABLE");
        }
      }
      return registrationId;
    } catch (Throwable thrown) {
      // Lets the checked IOException leave a method that declares none; callers get the original
      // exception object.
      throw rethrow(thrown);
    }
  }

  /**
   * The task argument is not read; only the stored item is completed.
   */
  @Override
  public void executeTask(PendingTask task) {
    TaskQueue.Item item = (TaskQueue.Item) this.target;
    item.complete();
  }

  public int size() {
    return ((ArrayList<Object>) this.target).size();
  }

  @Override
  public void recordLatency(int sampleIntervalNanos, long startMillis) {
    ((StatsSession) this.target).reporter.reportSuccess(sampleIntervalNanos,
        System.currentTimeMillis() - startMillis);
  }

  @Override
  public void putString(String key, String value) {
    ((PersistableBundle) this.target).putString(key, value);
  }

  public ValueHolder(ApiClientState client, ClientOwner owner) {
    this.type = 8;
    this.target = client;
  }

  /**
   * Any failure while getting the remote context or its preferences is logged and leaves target
   * null.
   */
  public ValueHolder(Context context) {
    this.type = 3;
    Context remoteContext = null;
    SharedPreferences sharedPreferences = null;
    try {
      remoteContext = RemoteContexts.get(context);
      if (remoteContext != null) {
        // Mode 0 is private mode.
        sharedPreferences = remoteContext.getSharedPreferences("google_ads_flags", 0);
      }
    } catch (Throwable t) {
      Log.w("GmscoreFlag", "Error while getting SharedPreferences ", t);
    }
    this.target = sharedPreferences;
  }

  @Override
  public Object buildValue() {
    switch (this.type) {
      case 9: {
        // Reads all key/value rows of the config content provider.
        ConfigLoader loader = (ConfigLoader) this.target;
        Cursor cursor = loader.resolver.query(loader.uri, ConfigLoader.PROJECTION, null, null, null);
        // A provider that returns no cursor gives an empty map.
        if (cursor == null) {
          return Collections.emptyMap();
        }
        try {
          int count = cursor.getCount();
          if (count == 0) {
            return Collections.emptyMap();
          }
          Map map;
          // Up to 256 rows go into a CompactMap; above that, a HashMap with load factor 1.0 is
          // sized so the rows fit without a resize, e.g. 300 rows get a 512-slot table.
          if (count <= 256) {
            map = new CompactMap<>(count);
          } else {
            map = new HashMap<>(count, 1.0F);
          }
          while (cursor.moveToNext()) {
            // Column 0 is the key and column 1 the value; for duplicate keys the later row wins.
            map.put(cursor.getString(0), cursor.getString(1));
          }
          return map;
        } finally {
          // Runs on every path after the null check, including the empty-count return.
          cursor.close();
        }
      }
      default: {
        // Any type other than 9 lands here and builds a new LocalStore on each call.
        Context context = ((ContextModule) this.target).getContext();
        return new LocalStore(context);
      }
    }
  }

  @Override
  public boolean isEnabled() {
    // Reports the connection state, not a stored flag.
    return ((ApiConnection) this.target).isConnected();
  }

  public ValueHolder(Field field) {
    this.type = 15;
    this.target = field;
  }

  @Override
  public boolean getBoolean(String key, boolean defaultValue) {
    // Unlike the one-argument form, lets the caller choose the value for a missing key.
    return ((PersistableBundle) this.target).getBoolean(key, defaultValue);
  }

  public ValueHolder(ListenerRegistry listeners) {
    this.type = 4;
    this.target = listeners;
  }

  @Override
  public void putLong(String key, Long value) {
    ((PersistableBundle) this.target).putLong(key, value);
  }

  public ValueHolder(RegistrationClient value) {
    this.type = 13;
    this.target = value;
  }

  @Override
  public ResourceHolder<BitmapDrawable> toDrawable(ResourceHolder<Bitmap> bitmap,
      TranscodeOptions options) {
    return DrawableResources.wrap((Resources) this.target, bitmap);
  }

  /**
   * Picks the target by type: 10 keeps none, 16 gets a PersistableBundle, 18 an AtomicLong, and
   * any other value a HashSet, which snapshot reads.
   */
  public ValueHolder(int type, FeedSource feed) {
    this.type = type;
    if (type == 10) {
      // type 10 keeps no target
      return;
    } else if (type == 16) {
      this.target = new PersistableBundle();
    } else if (type != 18) {
      this.target = new HashSet<>();
    } else {
      this.target = new AtomicLong();
    }
  }

  public ValueHolder(Initializer initializer) {
    this.type = 20;
    this.target = initializer;
  }

  @Override
  public Integer getInt(String key) {
    // A missing key gives 0, not null; getLong does the same with 0L.
    return ((PersistableBundle) this.target).getInt(key);
  }

  @Override
  public Long getLong(String key) {
    return ((PersistableBundle) this.target).getLong(key);
  }

  /**
   * A RemoteException from the reporter is logged and swallowed; other exceptions propagate.
   */
  @Override
  public void sendUri(Object element) {
    Uri uri = (Uri) element;
    try {
      ((UriReporter) this.target).reportUris(Collections.singletonList(uri));
    } catch (RemoteException e) {
      Logs.warn("", e);
    }
  }

  public ValueHolder(ValueStore value) {
    this.type = 17;
    this.target = value;
  }

  @Override
  public void addCount(long delta) {
    ((AtomicLong) this.target).getAndAdd(delta);
  }

  @Override
  public String getString(String key) {
    return ((PersistableBundle) this.target).getString(key);
  }

  @Override
  public void registerListener(EventListener listener) {
    ((ListenerRegistry) this.target).register(listener);
  }

  public ValueHolder(Resources value) {
    this.type = 2;
    this.target = value;
  }

  public ValueHolder(StatsSession session) {
    this.type = 5;
    this.target = session;
  }

  public ValueHolder(TaskQueue.Item item) {
    this.type = 14;
    this.target = item;
  }

  public ValueHolder(ConfigLoader loader) {
    this.type = 9;
    this.target = loader;
  }

  @Override
  public boolean containsKey(String key) {
    return ((PersistableBundle) this.target).containsKey(key);
  }

  @Override
  public void putInt(String key, Integer value) {
    ((PersistableBundle) this.target).putInt(key, value);
  }

  @Override
  public void putBoolean(String key, Boolean value) {
    ((PersistableBundle) this.target).putBoolean(key, value);
  }

  @Override
  public boolean getBoolean(String key) {
    return ((PersistableBundle) this.target).getBoolean(key);
  }

  /**
   * Replaces target with any Parcelable; the bundle accessors then cast it and fail unless it is a
   * PersistableBundle.
   */
  @Override
  public void setBundle(Parcelable bundle) {
    this.target = bundle;
  }

  public ValueHolder(ApiConnection connection) {
    this.type = 7;
    this.target = connection;
  }

  public ValueHolder(FileStore store) {
    this.type = 12;
    this.target = store;
  }

  @Override
  public Bundle getBundleOrNull() {
    // Gives null whatever target holds.
    return null;
  }

  public void addItem(Object item) {
    ((ArrayList<Object>) this.target).add(item);
  }

  public ValueHolder(UriReporter reporter) {
    this.type = 6;
    this.target = reporter;
  }

  @Override
  public void reportError(Throwable throwable) {
    try {
      ((UriReporter) this.target).onError("Internal error: " + throwable.getMessage());
    } catch (RemoteException e) {
      Logs.warn("", e);
    }
  }

  /**
   * Appends the elements of an array, Collection, Iterable or Iterator to the list in order; null
   * adds nothing and any other type throws UnsupportedOperationException naming its class.
   * Collection is tested before Iterable so collections take the bulk addAll.
   */
  public void spreadAll(Object items) {
    if (items == null) {
    } else if (items instanceof Object[] objects) {
      if (objects.length > 0) {
        ArrayList<Object> list = ((ArrayList<Object>) this.target);
        // Grows the list once before the bulk add instead of step by step.
        list.ensureCapacity(list.size() + objects.length);
        Collections.addAll(list, objects);
      }
    } else if (items instanceof Collection coll) {
      ((ArrayList<Object>) this.target).addAll(coll);
    } else if (items instanceof Iterable iter) {
      for (Object obj : iter) {
        ((ArrayList<Object>) this.target).add(obj);
      }
    } else if (items instanceof Iterator iter) {
      // Consumes the iterator, so it is exhausted afterward.
      while (iter.hasNext()) {
        ((ArrayList<Object>) this.target).add(iter.next());
      }
    } else {
      throw new UnsupportedOperationException(new StringBuilder("Don't know how to spread ")
          .append(items.getClass()).toString());
    }
  }

  /**
   * A null target, a missing key and a failed read all give false.
   */
  public boolean readFlag(String str) {
    try {
      SharedPreferences sharedPreferences = (SharedPreferences) this.target;
      if (sharedPreferences == null) {
        return false;
      }
      return sharedPreferences.getBoolean(str, false);
    } catch (Throwable th) {
      Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", th);
      return false;
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged; the RuntimeException
    // return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
