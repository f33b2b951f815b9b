package com.daltato.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.common.collect.Lists;
import com.daltato.logging.RunFileWriter.DirectoryProvider;
import com.daltato.notification.CompressionNotifier;
import com.daltato.sync.service.CompressAndUploadService;
import com.daltato.util.FileUtils;
import com.daltato.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Contains logic for data upload
 */
public class UploadWorkspace implements DirectoryProvider {
	private final String tag = UploadWorkspace.class.getSimpleName();

	/**
	 * All directories for managing data upload exist below this directory
	 */
	private final String baseDir;

	/**
	 * URL to upload data to
	 */
	private final String destUrl;

	private final FileUploader uploader;

	private final boolean showNotifications;
	private final Context context;

	public UploadWorkspace(Context context, String baseDir, String destUrl,
			boolean showNotifications) {
		this.context = context;
		this.baseDir = baseDir;
		this.destUrl = destUrl;
		this.showNotifications = showNotifications;
		uploader = new FileUploader(context, new DefaultHttpClient());
		// Created here so every later rename targets an existing stage dir and listFilesIn finds
		// its subdir.
		createDirectories();
	}

	/**
	 * Creates the directories used for the workspace
	 */
	private void createDirectories() {
		// Stage dirs. The upload path runs prepare, compress_for_upload, compressed_for_upload,
		// upload, uploaded. The storage path runs prepare, compress_for_storage,
		// compressed_for_storage, not_uploaded.
		String[] basedirDirs = new String[] { "prepare",
				"compress_for_upload",
				"compressed_for_upload", "upload", "uploaded",
				"compress_for_storage", "compressed_for_storage",
				"not_uploaded" };
		for (String dir : basedirDirs) {
			new File(baseDir, dir).mkdirs();
		}
	}

	/**
	 * Schedules a data dir for compression and upload in a service.
	 * 
	 * @param dataDir
	 *            the data dir to process
	 */
	public void scheduleCompressAndUpload(String dataDir) {
		CompressAndUploadService.start(context, this, new File(dataDir));
	}

	@Override
	public File getDirectory() {
		// New data dirs go in prepare, the first stage.
		return FileUtils.buildFile(baseDir, "prepare");
	}

	/**
	 * @return all files the uploader handles.
	 */
	public List<File> getAllUploadFiles() {
		List<File> allFiles = Lists.newArrayList();
		allFiles.addAll(getUploadFiles());
		allFiles.addAll(getUploadedFiles());
		allFiles.addAll(getNotUploadedFiles());
		return allFiles;
	}

	private List<File> listFilesIn(String subdir) {
		// listFiles returns null if the subdir is missing or unreadable, and Arrays.asList then
		// throws NullPointerException. The returned list is fixed-size.
		return Arrays.asList(FileUtils.buildFile(baseDir, subdir).listFiles());
	}

	/**
	 * @return files in the upload directory
	 */
	public List<File> getUploadFiles() {
		return listFilesIn("upload");
	}

	/**
	 * @return files in the uploaded directory
	 */
	public List<File> getUploadedFiles() {
		return listFilesIn("uploaded");
	}

	/**
	 * @return files in the not uploaded directory
	 */
	public List<File> getNotUploadedFiles() {
		return listFilesIn("not_uploaded");
	}

	private boolean isInBaseDir(String dir) {
		String absDir = new File(dir).getAbsolutePath();
		String absBaseDir = new File(baseDir).getAbsolutePath();
		return absDir.startsWith(absBaseDir);
	}

	private void checkInBaseDir(String dir) {
		if (!isInBaseDir(dir)) {
			// AssertionError is an Error, so callers of the process methods do not catch it as an
			// IOException.
			throw new AssertionError(
					"Expected directory to be contained in basedir" + ", dir="
							+ dir + " basedir=" + baseDir);
		}
	}

	private void zipDirectory(String dataDir, String destFile) throws IOException {
		Log.d(tag, "Zipping directory " + dataDir);
		File fileToZip = new File(dataDir);
		CompressionNotifier notifier = new CompressionNotifier(context,
				fileToZip, showNotifications);
		notifier.showStart();
		try {
			ZipUtils.compressDirectory(dataDir, destFile);
			notifier.cancel();
		} catch (IOException e) {
			// The notification reports the failure, and the rethrow keeps a partial archive from
			// moving on to the next stage.
			notifier.showFailure(e.getMessage());
			throw e;
		}
	}

	private boolean uploadDirectory(File srcFile, String destUrl) {
		Log.d(tag, "Uploading directory " + srcFile + " to " + destUrl);
		return uploader.uploadFile(srcFile, destUrl, showNotifications);
	}

	/**
	 * Tells the upload screens that the files they list have moved.
	 */
	private void sendRefresh() {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
				"com.daltato.upload.DataUploadDbListActivity.intent.action.REFRESH"));
	}

	/**
	 * Processes a data dir for upload.
	 * 
	 * @param dataDir
	 *            the data dir to process
	 */
	public void processForUpload(String dataDir) throws IOException {
		// Pre-assign locations.
		String dirId = new File(dataDir).getName();
		// Example: dataDir .../prepare/run1 gives compress_for_upload/run1,
		// compressed_for_upload/run1.zip, upload/run1.zip and uploaded/run1.zip under baseDir.
		File compressPath = FileUtils.buildFile(baseDir, "compress_for_upload",
				dirId);
		File zipfilePath = FileUtils
				.buildFile(baseDir, "compressed_for_upload", dirId + ".zip");
		File uploadPath = FileUtils.buildFile(baseDir, "upload", dirId + ".zip");
		File completedPath = FileUtils.buildFile(baseDir, "uploaded", dirId
				+ ".zip");

		// Move from prepare to work dir.
		checkInBaseDir(dataDir);
		// Each stage is a rename, so a data dir or zip sits in one stage dir at a time. A failed
		// rename throws and leaves earlier moves in place.
		boolean movedToCompress = new File(dataDir).renameTo(compressPath);
		if (!movedToCompress) {
			throw new IOException("Can't move " + dataDir + " to "
					+ compressPath);
		}

		// Compress.
		zipDirectory(compressPath.getPath(), zipfilePath.getPath());

		// Move to upload.
		boolean movedToUpload = zipfilePath.renameTo(uploadPath);
		if (!movedToUpload) {
			throw new IOException("Can't move " + zipfilePath + " to "
					+ uploadPath);
		}
		sendRefresh();

		// Upload. A failed upload stays in upload.
		if (!uploadDirectory(uploadPath, destUrl)) {
			return;
		}

		// Move to completed.
		boolean movedToComplete = uploadPath.renameTo(completedPath);
		if (!movedToComplete) {
			throw new IOException("Can't move " + uploadPath + " to "
					+ completedPath);
		}
		sendRefresh();
	}

	/**
	 * Processes a data dir without upload;
	 * 
	 * @param dataDir
	 *            the data dir to process
	 */
	public void processForStorage(String dataDir) throws IOException {
		// Example: dataDir .../prepare/run1 ends as not_uploaded/run1.zip under baseDir.
		String dirId = new File(dataDir).getName();
		File compressPath = FileUtils.buildFile(baseDir,
				"compress_for_storage", dirId);
		File zipfilePath = FileUtils.buildFile(baseDir,
				"compressed_for_storage", dirId + ".zip");
		File completedPath = FileUtils.buildFile(baseDir, "not_uploaded", dirId
				+ ".zip");

		// Move from prepare to work dir.
		checkInBaseDir(dataDir);
		boolean movedToCompress = new File(dataDir).renameTo(compressPath);
		if (!movedToCompress) {
			throw new IOException("Can't move " + dataDir + " to "
					+ compressPath);
		}

		// Compress.
		zipDirectory(compressPath.getPath(), zipfilePath.getPath());

		// Move to completed.
		boolean movedToCompleted = zipfilePath.renameTo(completedPath);
		if (!movedToCompleted) {
			throw new IOException("Can't move " + zipfilePath + " to "
					+ completedPath);
		}
		sendRefresh();
	}

	public void saveToIntent(Intent intent) {
		// Stored as an absolute path so the receiving service resolves it the same way. The keys
		// must match fromIntent.
		intent.putExtra("com.daltato.sync.DataUploadDb.BASE_DIR", new File(baseDir)
				.getAbsolutePath());
		intent.putExtra("com.daltato.sync.DataUploadDb.DEST_URL", destUrl);
		intent.putExtra("com.daltato.sync.DataUploadDb.NOTIFY_USER", showNotifications);
	}

	public static UploadWorkspace fromIntent(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		String baseDir = data.getString("com.daltato.sync.DataUploadDb.BASE_DIR");
		String destUrl = data.getString("com.daltato.sync.DataUploadDb.DEST_URL");
		boolean enableNotifications = data.getBoolean("com.daltato.sync.DataUploadDb.NOTIFY_USER",
				false);
		// Rebuilding makes a new FileUploader and creates the stage dirs again.
		return new UploadWorkspace(context, baseDir, destUrl,
				enableNotifications);
	}

	@Override
	public String toString() {
		return "DataUploadDb{" + "basedir=" + baseDir + ", desturl=" + destUrl
				+ ", showNotifications=" + showNotifications + '}';
	}
}
