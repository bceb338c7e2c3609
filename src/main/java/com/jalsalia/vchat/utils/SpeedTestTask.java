/*
 * Times a TCP connect to each host in params[0], in order, on BaseConfig.getHostPort() and returns
 * the hosts that connected, fastest first. Probing stops at the first host that connects in under
 * 500 ms, and hosts that fail or time out are left out. With hosts A at 800 ms, B at 300 ms and C,
 * the result is [B 300, A 800] and C is never tried.
 */
package com.jalsalia.vchat.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SpeedTestTask extends AsyncTask<String[], Void, ArrayList<ServerScoreVo>> {

	@Override
	protected ArrayList<ServerScoreVo> doInBackground(String[]... params) {
		final ArrayList<ServerScoreVo> serverScoreVos = new ArrayList<ServerScoreVo>();
		for (String host : params[0]) {
			ServerScoreVo scoreVo = new ServerScoreVo();
			scoreVo.setHost(host);
			Socket socket = null;
			try {
				long beginTime = System.currentTimeMillis();
				socket = new Socket();
				SocketAddress socketAddress = new InetSocketAddress(host,BaseConfig.getHostPort());
				// A host slower than 1000 ms throws here and is skipped.
				socket.connect(socketAddress, 1000);
				long userTime = System.currentTimeMillis() - beginTime;
				scoreVo.setUseTime(userTime);
				serverScoreVos.add(scoreVo);
				if(scoreVo.getUseTime() < 500){
					break; //如果找到网络通畅且小于500ms的服务器，则不再进行探测
				}
			} catch (Exception e) {
				Log.e("SpeedTestTask",e.getMessage());
			} finally{
				if(socket != null){
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
			}
		}
		Collections.sort(serverScoreVos, new Comparator<ServerScoreVo>() {
			@Override
			public int compare(ServerScoreVo lhs, ServerScoreVo rhs) {
				if(lhs.getUseTime() > rhs.getUseTime()){
					return 1;
				}else if(lhs.getUseTime() < rhs.getUseTime()){
					return -1;
				}
				return 0;
			}
		});
		return serverScoreVos;
	}
}
