// Stand-in for the upload service library (net.gotev uploadservice): a small working replacement.
package net.gotev.uploadservice;

public class UploadService {

	public static String NAMESPACE = "net.gotev";
}
