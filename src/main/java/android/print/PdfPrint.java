/*
 * Runs the adapter's two steps in order. First onLayout runs with the stored attributes, and once
 * layout finishes the target file is opened and onWrite is asked for all pages. The callback
 * receives success with the file's absolute path, or onFailure when layout fails, the file cannot
 * be created or opened, writing fails, or the write reports no pages.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Writes what a print adapter lays out (a web page) into a PDF file, without the system print
 * dialog: lays the document out with the given attributes, then writes all its pages. It sits in
 * android.print because the adapter's layout and write callbacks can only be created there.
 */
public class PdfPrint {

    public interface CallbackPrint {
        void success(String path);

        void onFailure();
    }

    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName, final CallbackPrint callback) {
        // Layout is requested with no previous attributes, no cancellation signal and no extras.
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final File file = new File(path, fileName);
                ParcelFileDescriptor descriptor;
                try {
                    // An existing file with that name is reused rather than treated as an error,
                    // because createNewFile only reports whether it made a new file.
                    file.createNewFile();
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (Exception e) {
                    callback.onFailure();
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                super.onWriteFinished(pages);
                                // The descriptor is closed before the callback runs, on both
                                // finish and failure, so the caller is given the path only after
                                // the file is closed.
                                closeDescriptor(descriptor);
                                // A write that finishes but reports no pages counts as a failure.
                                if (pages != null && pages.length > 0) {
                                    callback.success(file.getAbsolutePath());
                                } else {
                                    callback.onFailure();
                                }
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                closeDescriptor(descriptor);
                                callback.onFailure();
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                callback.onFailure();
            }
        }, null);
    }

    /**
     * A failed close is ignored so that it cannot stop the callback that follows it.
     */
    private static void closeDescriptor(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Exception ignored) {
        }
    }
}
