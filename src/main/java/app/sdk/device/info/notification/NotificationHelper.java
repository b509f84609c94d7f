package app.sdk.device.info.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.receiver.ActionReceiver;
import com.xd.smmfg.mi.R;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    public static NotificationHelper instance;
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> files;
    public Context context;
    public int iconRes = R.drawable.cir;
    public Notification notification;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public RemoteViews remoteViews;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context
                 .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 211));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.files = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void showNotification(String title, String content,  //
                                 String uuid, int requestCode, int nId) {

        // uuid 为空时不显示通知.
        if (TextUtils.isEmpty(uuid))
            return;

        int notificationId = idFrom(uuid);
        notificationIds.put(uuid, String.valueOf(notificationId));

        // 按类型选择通知样式, 类型 3 沿用上一次的 builder.
        if (nId == 2) {
            builder = buildProgressBuilder(context, notificationId, title, content, uuid, iconRes, requestCode);
        } else if (nId != 3) {
            builder = buildDefaultBuilder(context, notificationId, title, content, uuid, iconRes, requestCode);
        }

        this.notification = builder.build();

        removeNotification(notificationId);

        notificationManager.notify(notificationId, notification);
    }

    public final int idFrom(String uuid) {
        return (int) (hash(uuid.getBytes()) & 0xFFFFFFFFL);
    }

    public long hash(byte[] key) {
        long h = 0;
        int len = key.length;
        for (int i = 0; i < len; i++) {
            h = (h << 4) + (key[i] & 0xFF);
            long g = h & ~0xFFFFFFFL;
            if (g != 0) {
                h = h ^ (g >> 24);
                h = h ^ g;
            }
        }
        return h;
    }

    public final NotificationCompat.Builder buildDefaultBuilder(Context context, int notificationId, //
                                                           String title, String content, String uuid,
                                                           int iconRes, int requestCode) {
        Intent intent = new Intent(context, ActionReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 73));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 3), requestCode);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 193), notificationId);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 199), uuid);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= 26) {
            //Bulid channel
            NotificationChannel channel = new NotificationChannel(
                    String.valueOf(notificationId),
                    title,
                    NotificationManager.IMPORTANCE_MIN
            );
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(notificationId))//
                .setContentTitle(title)//
                .setContentText(content)//
                .setSmallIcon(iconRes)//
                .setWhen(System.currentTimeMillis())//
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))//
                .setContentIntent(pendingIntent)//
                .setPriority(NotificationCompat.PRIORITY_LOW)//
                .setDefaults(8)//
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public final NotificationCompat.Builder buildProgressBuilder(Context context,
                                                            int notificationId, //
                                                            String title, String content, String uuid,
                                                            int iconRes, int requestCode) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.buj);//创建RemoteViews对象
        remoteViews.setImageViewResource(R.id.li1, iconRes);
        remoteViews.setTextViewText(R.id.saj, title);//设置标题
        remoteViews.setTextViewText(R.id.bal, content);//设置副标题

        Intent intent = new Intent(context, ActionReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 83), requestCode);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 142), notificationId);

        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 101), uuid);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= 26) {
            //Bulid channel
            NotificationChannel channel = new NotificationChannel(
                    String.valueOf(notificationId),
                    title,
                    NotificationManager.IMPORTANCE_MIN
            );
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(notificationId))//
                .setContentTitle(title)//
                .setContentText(content)//
                .setSmallIcon(iconRes)//
                .setWhen(System.currentTimeMillis())//
                .setChannelId(String.valueOf(notificationId))//
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))//
                .setContentIntent(pendingIntent)//
                .setPriority(NotificationCompat.PRIORITY_LOW)//
                .setCustomContentView(remoteViews)//
                .setContent(remoteViews)//
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//
                .setOngoing(true)
                .setAutoCancel(true);
    }

    public void removeNotification(int nId) {
        if (notificationManager == null)
            return;
        notificationManager.cancel(nId);
        notificationIds.remove(String.valueOf(nId));
    }

    public void cancel(String uuid) {
        if (notificationManager == null)
            return;
        String id = notificationIds.get(uuid);
        if (!TextUtils.isEmpty(id)) {
            notificationManager.cancel(Integer.parseInt(id));
            notificationIds.remove(uuid);
        }
        files.remove(uuid);
    }

    public void updateProgress(int progress, String uuid) {

        if (null == notificationManager)
            return;
        if (null == builder)
            return;

        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.jpf, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.bal, View.GONE);
            remoteViews.setProgressBar(R.id.jpf, 100, progress, false);
        } else {
            builder.setContentText(progress + HexDecryptUtils.decrypt(new byte[]{}, 176));
            builder.setProgress(100, progress, false);
            if (progress >= 100)
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 81));
        }

        String notificationId = notificationIds.get(uuid);

        if (!TextUtils.isEmpty(notificationId)) {

            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
    }

    public void onDownloadFinished(File file, String uuid) {

        if (notificationManager == null || builder == null)
            return;

        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.jpf, View.GONE);
            remoteViews.setTextViewText(R.id.saj, HexDecryptUtils.decrypt(new byte[]{}, 108));
            remoteViews.setViewVisibility(R.id.bal, View.VISIBLE);
            remoteViews.setProgressBar(R.id.jpf, 100, 100, false);
        } else {
            builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 153));
            builder.setProgress(100, 100, false);
        }

        String notificationId = Base64DecryptUtils.decrypt(new byte[]{}, 32);

        if (notificationIds != null) {
            if (!TextUtils.isEmpty(uuid) && notificationIds.containsKey(uuid)) {
                notificationId = notificationIds.get(uuid);
            }
        }

        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
        // 保存路径.
        files.put(uuid, file);
    }

    public File getFile(String uuid) {
        return files.get(uuid);
    }
}
