package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.global.seller.center.print.print.PrintUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import app.context.AppContext2;

/**
 * The connection to the label printer: the Bluetooth serial link to the printer saved as the
 * default, opened on the first job and kept for the next ones.
 */
public class PrinterManager {

    /** The serial port profile that label printers speak. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final PrinterManager INSTANCE = new PrinterManager();

    private BluetoothSocket socket;
    private String socketAddress;

    public static PrinterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the commands, in order, to the default printer, connecting first when no link to it
     * is open.
     */
    public synchronized void sendCommands(List<byte[]> commands) throws IOException {
        String address = PrintUtil.getDefaultDeviceAddress(AppContext2.getApplication());
        if (TextUtils.isEmpty(address)) {
            throw new IOException("no printer selected");
        }
        if (socket == null || !socket.isConnected() || !address.equals(socketAddress)) {
            stop();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                throw new IOException("no Bluetooth");
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Kept before connecting, so stop() also closes a socket whose connect failed.
            socket = s;
            s.connect();
            socketAddress = address;
        }
        OutputStream out = socket.getOutputStream();
        for (byte[] command : commands) {
            out.write(command);
        }
        out.flush();
    }

    /** Another printer was chosen: the next job connects to the one saved as default now. */
    public void refreshSupportedPrinters() {
        stop();
    }

    /** Closes the link to the printer. */
    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        socketAddress = null;
    }
}
