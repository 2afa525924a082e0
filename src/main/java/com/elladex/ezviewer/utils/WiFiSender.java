/*
 * Sends a short byte message encoded in the destination addresses of UDP multicast packets to port
 * 1200. Each packet's body is just the byte 'x'. send cancels any running SendThread and starts a
 * new one, which repeats the full sequence until stop. The optional Handler gets MSG_START and
 * MSG_STOP.
 */
package com.elladex.ezviewer.utils;

import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class WiFiSender {
	public static final int MSG_START = 0;
	public static final int MSG_STOP = 1;

	private class SendThread extends Thread {
		private boolean running = false;
		private Handler handler = null;
		private DatagramSocket socket = null;
		private byte[] data = null;
		private byte checksum = 0;

		private boolean isSending() {
			return running;
		}

		private void bindHandler(Handler hd) {
			this.handler = hd;
		}

		/**
		 * The 254-byte limit keeps the length within one address octet; the checksum XORs all
		 * bytes, e.g. 0x41 0x42 0x43 gives 0x40.
		 */
		private void setData(byte[] data) throws Exception {
			if (data.length > 254) {
				throw new Exception("Message is too long,support max 254 bytes");
			}
			this.data = data;
			for (byte b : this.data) {
				this.checksum ^= b;
			}
		}

		private void cancel() {
			this.running = false;
		}

		@Override
		public void run() {
			this.running = true;

			if (this.handler != null) {
				this.handler.obtainMessage(MSG_START).sendToTarget();
			}

			// An empty message skips the loop, so only the start and stop messages are sent.
			if (this.data.length == 0)
				this.running = false;

			byte[] cmd = { 'x' };
			while (this.running) {
				try {
					Thread.sleep(10);
					if ((this.data != null) && (this.socket == null))
						this.socket = new DatagramSocket();

					// 长度和校验值编码在组播地址中
					InetAddress address = InetAddress.getByName(String.format("239.0.%d.%d", this.data.length, this.checksum & 0xFF));
					DatagramPacket p = new DatagramPacket(cmd, cmd.length, address, 1200);
					this.socket.send(p);

					Thread.sleep(3);
					int len = this.data.length;
					for (int i = 0; i < len; i += 2) {
						String cast;
						if (((i + 1) < len)) {
							cast = String.format("239.%d.%d.%d", (i / 2) + 1, this.data[i] & 0xFF, this.data[(i + 1)] & 0xFF);
						} else {
							cast = String.format("239.%d.%d.0", (i / 2) + 1, this.data[i] & 0xFF);
						}

						p.setAddress(InetAddress.getByName(cast));
						this.socket.send(p);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (this.socket != null) {
				this.socket.close();
			}
			if (this.handler != null)
				this.handler.obtainMessage(MSG_STOP).sendToTarget();
		}
	}

	private SendThread mSendThread;

	private Handler mHandler;

	public WiFiSender() {
	}

	public void setHandler(Handler hd) {
		this.mHandler = hd;
	}

	public boolean isRunning() {
		return (this.mSendThread != null) && (this.mSendThread.isSending());
	}

	public void stop() {
		if (this.mSendThread != null) {
			this.mSendThread.cancel();
		}
	}

	/**
	 * setData runs before start, so an oversized message throws after the old thread is already
	 * cancelled, and no new thread starts.
	 */
	public void send(byte[] data, int offset, int len) throws Exception {
		// Each call stops the previous thread, then starts a new one and replaces the
		// reference.
		stop();
		mSendThread = new SendThread();
		mSendThread.bindHandler(mHandler);
		mSendThread.setData(Arrays.copyOfRange(data, offset, offset + len));
		mSendThread.start();
	}

	public void send(byte[] data) throws Exception {
		this.send(data, 0, data.length);
	}

}
