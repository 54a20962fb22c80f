package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class GameView extends FullCanvas implements Runnable
{
	public boolean running;
	public Thread gameThread;
	public String message = "";
	public String message2 = "";
	public String bodyText = "";
	public int stage = 1;
	public int gameStarted = 0;
	public MainMidlet midlet;
	public SaveData dataStore;
	public static TileMap map;
	public Random random = new Random(System.currentTimeMillis());
	public static boolean running2 = true;
	public static Image[] icons;
	public static Camera camera;
	public static int animFrame;
	public static byte[] savedTiles = new byte[10];
	public static int ghostX;
	public static int counter2;
	public static boolean dirty, loaded;
	
	public final void run() {
		message = "Connecting...";
		message2 = "";
		bodyText = "";
		repaint();
		running = false;
		Thread thread = Thread.currentThread();
		String url = "";
		String str = "";
		
		
		try {
	
		
			url = midlet.getAppProperty("url");
	
			if (stage == 1) {
				str = "pn="+dataStore.hero;
			} else if (stage == 2) {
				str = "pn="+dataStore.hero+"&pw="+dataStore.tag+"&gid="+midlet.getAppProperty("gid");
			} else {
				str = "pm="+System.getProperty("microedition.platform")+"&uid="+dataStore.playerName+"&gid="+midlet.getAppProperty("gid")+"&vc="+dataStore.savedAt+"&sc="+dataStore.scores[1]+"&f="+gameStarted;
			}
		
		} catch (Exception e) {
		
			message = "Authentication Failed";
			
			try {
				bodyText = midlet.getAppProperty("email");
			} catch (Exception ex) {

			}
			
			repaint();
			running = true;
			
		}
		
		if (!running) {
		
			InputStream inputStream = null;
			HttpConnection httpConnection = null;
			OutputStream os = null;
		
			try{
				httpConnection = (HttpConnection) Connector.open(url);
				httpConnection.setRequestMethod("POST");
				httpConnection.setRequestProperty("IF-Modified-Since", "20 Nov 2001 16:33:19 GMT");
				httpConnection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
				httpConnection.setRequestProperty("Content-Language", "en-US");
				httpConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			
				if (thread == gameThread) {
		
					try {
						
						os = httpConnection.openOutputStream();
						
						if (thread == gameThread) {
							
							if(str != null) {
								os.write(str.getBytes());
							}
							
						} else {
							return;
						}
						
					} catch (IOException e) {
						
						throw new IOException("Connection error.");
							
					} finally {
        
						try {
							if( os != null) {
								os.close();
							}
						} catch(IOException e) {
							os = null;
						} finally {
							os = null;
						}
                     
					}
					
					if (thread == gameThread) {
					
						int responseCode;
						
						if ((responseCode = httpConnection.getResponseCode()) == HttpConnection.HTTP_OK) {
							
							message = "Retrieving data...";
							repaint();
							inputStream = httpConnection.openInputStream();
							if (thread == gameThread) {
								if (inputStream != null) {
								
									try {
										int ch;
										
										StringBuffer sb=new StringBuffer();
										
										while((ch = inputStream.read()) != -1) {
											sb.append((char)ch);
										}
										
										if (stage == 3) {
											gameStarted = 0;
										}
										
										String temp = sb.toString();
										
										try {
											int divider;
											if ((divider = temp.indexOf('|')) != -1) {
												temp = sb.toString().substring(0, divider);
												bodyText = sb.toString().substring(divider+1);
											}
										} catch (Exception e) {
											System.out.println("Data passing error!!!");
										}
										
										int tempInt = Integer.parseInt(temp);
										
										if (tempInt == 0) {
											dataStore.hero = "";
											dataStore.tag = "";
											
											if (stage == 1) {
												message = "Invalid phone number";
											} else {
												message = "Authentication Failed";
											}
									
											try {
												bodyText = midlet.getAppProperty("email");
											} catch (Exception e) {

											}
											running = true;
										} else if (tempInt > 100){
									
											message = "Your Ranking:";
											message2 = "over 100";
									
										} else {
					
											if (stage == 1) {
												
												message = "Successfully send";
												bodyText = "You will receive a password via SMS shortly.  Once you get your password, try uploading your score again.";
											
											} else if (stage == 2) {
											
												message = "Successfully verified";
												message2 = "Please wait...";
												dataStore.playerName = bodyText;
												
											} else if (stage == 3) {
												
												message = "Your Ranking:";
												message2 = temp.toString();
												
											}
											
										}
										
										dataStore.saveScore(dataStore.scores[1], (stage == 3 && tempInt != 0) ? 1 : 0, dataStore.playerName, dataStore.hero);
										
									} catch (Exception e) {
								
										message = "Failed to retrive data.";
										
										try {
											bodyText = midlet.getAppProperty("email");
										} catch (Exception ex) {

										}
										running = true;
								
									}
									
									repaint();
									
								} else {
							
									message = "Connection error.";
									
									try {
										bodyText = midlet.getAppProperty("email");
									} catch (Exception e) {

									}
									running = true;
							
								}
							} else {
								return;
							}
						} else {
						
							message = "Connection error.";
							
							try {
								bodyText = midlet.getAppProperty("email");
							} catch (Exception e) {

							}
							running = true;
						
						}
					} else {
						return;
					}
        
				} else {
					return;
				}
				
			} catch(Exception e) {
			
				message = "Connection error.";
				
				try {
					bodyText = midlet.getAppProperty("email");
				} catch (Exception ex) {

				}
				running = true;
			
			} finally {
                
				try {
					if(httpConnection != null) {
						httpConnection.close();
					}
					if(inputStream != null) {
						inputStream.close();
					}
					if(os != null) {
						os.close();
					}
				} catch(Exception e) {
				
				}
			
			}
			
			repaint();
			
		}
		
		if (thread != gameThread) {
			return;
		}
		
		if (running && stage < 3) {
			
			dataStore.hero = "";
			dataStore.tag = "";
			dataStore.saveScore(dataStore.scores[1], 0, dataStore.playerName, dataStore.hero);
			
		}
		
		int sleep_sec = 3000;
		
		if (stage == 1 && running) {
			sleep_sec = 10000;
		} else if (stage == 2) {
			if (running) {
				sleep_sec = 5000;
			} else {
				sleep_sec = 0;
			}
		}
		
		try {
			Thread.currentThread();
			Thread.sleep(sleep_sec);
		} catch (Exception e) { }
		
		if (thread != gameThread) {
			return;
		}
		
		if (stage == 2 && !running) {
			stage = 3;
			gameThread = null;
			gameThread = new Thread(this);
			gameThread.start();
		} else {
			setScreen(50);
			repaint();
		}

		System.gc();
	}
	
	private static int mapCode(int e) {
	
		switch (e) {
		
			case 1:
			case 3:
				return 48;
				
			case 5:
			case 10:
			case 20:
			case 45:
			case 51:
				return 47;
				
			case 8:
			case 500:
				return 49;
				
			case 25:
				return 46;
				
			case 30:
			case 40:
			case 50:
			case 60:
			case 100:
				return 50;
				
			case 75:
			case 150:
				return 37;
			
		}
		
		return 0;
	
	}
	
	private int rollEvent() {
	
		int rand = (Math.abs(random.nextInt() % 100))+1;
	
		if (rand > 95 && animFrame != 1) {
		
			ghostX = camera.posX;
			counter2 = camera.posY;
			loaded = true;
			if (animFrame == 7) {
				savedTiles[0] = map.tileMap[23][24];
				savedTiles[1] = map.tileMap[26][26];
				savedTiles[2] = map.tileMap[20][18];
				savedTiles[3] = map.tileMap[12][19];
				savedTiles[4] = map.tileMap[23][28];
				savedTiles[5] = map.tileMap[17][15];
				savedTiles[6] = map.tileMap[12][11];
				savedTiles[7] = map.tileMap[13][4];
				savedTiles[8] = map.tileMap[12][15];
				savedTiles[9] = map.tileMap[5][27];
			}
			startTransition(91);
			return 1;
			
		}
		
		return 2;
	
	}
	
	// Loads all images from /d.dat on first use (each entry: 4-byte big-endian length, then PNG data),
	// then picks one by its offset key.
	public static Image getImage(int i) {
	
		if (running2 == true) {
		
			InputStream inputStream = (InputStream)"/d.dat".getClass().getResourceAsStream("/d.dat");
			icons = new Image[38];
		
			try {
				
				for (int k = 0; k < icons.length; k++)  {
					
					int l = ((inputStream.read() & 255) << 24 | (inputStream.read() & 255) << 16 | (inputStream.read() & 255) << 8 | inputStream.read() & 255);
					byte[] data = new byte[l];
					inputStream.read(data, 0, l);
					icons[k] = Image.createImage(data, 0, l);
					
				}
				
				inputStream.close();
				running2 = false;
				System.gc();
				
			} catch(Exception exception) {
			
				exception.printStackTrace();
				System.gc();
				return null;
				
			}
			
		}
		if (i == 0) {
			return icons[0];
		} else if (i == 1170) {
			return icons[1];
		} else if (i == 1450) {
			return icons[2];
		} else if (i == 2270) {
			return icons[3];
		} else if (i == 2688) {
			return icons[4];
		} else if (i == 3879) {
			return icons[5];
		} else if (i == 5612) {
			return icons[6];
		} else if (i == 7374) {
			return icons[7];
		} else if (i == 9735) {
			return icons[8];
		} else if (i == 10957) {
			return icons[9];
		} else if (i == 13088) {
			return icons[10];
		} else if (i == 15089) {
			return icons[11];
		} else if (i == 16900) {
			return icons[12];
		} else if (i == 18588) {
			return icons[13];
		} else if (i == 20164) {
			return icons[14];
		} else if (i == 21782) {
			return icons[15];
		} else if (i == 22300) {
			return icons[16];
		} else if (i == 23744) {
			return icons[17];
		} else if (i == 26479) {
			return icons[18];
		} else if (i == 27804) {
			return icons[19];
		} else if (i == 29497) {
			return icons[20];
		} else if (i == 31011) {
			return icons[21];
		} else if (i == 32403) {
			return icons[22];
		} else if (i == 34016) {
			return icons[23];
		} else if (i == 39633) {
			return icons[24];
		} else if (i == 39831) {
			return icons[25];
		} else if (i == 42194) {
			return icons[26];
		} else if (i == 42693) {
			return icons[27];
		} else if (i == 43025) {
			return icons[28];
		} else if (i == 43728) {
			return icons[29];
		} else if (i == 44177) {
			return icons[30];
		} else if (i == 44412) {
			return icons[31];
		} else if (i == 44733) {
			return icons[32];
		} else if (i == 45415) {
			return icons[33];
		} else if (i == 45875) {
			return icons[34];
		} else if (i == 46104) {
			return icons[35];
		} else if (i == 46462) {
			return icons[36];
		} else {
			return icons[37];
		}
	}
	
	// Moves between frames 1..7 depending on the trigger code; marks the view dirty on change.
	public static void handleKey(int keyPress) {
	
		int newFrame = animFrame;
		
		switch (animFrame) {
		
			case(1):
				if (keyPress == 3 || keyPress == 4) {
					newFrame = 2;
				}
			break;
			
			case(2):
				if (keyPress == 10) {
					newFrame = 1;
				} else if (keyPress == 9) {
					newFrame = 3;
				}
			break;
			
			case(3):
				if (keyPress == 10) {
					newFrame = 2;
				} else if (keyPress == 9 && camera.posX < 160) {
					newFrame = 4;
				} else if (keyPress == 9) {
					newFrame = 5;
				}
			break;
			
			case(4):
				if (keyPress == 2) {
					newFrame = 3;
				} else if (keyPress == 9) {
					newFrame = 6;
				}
			break;
			
			case(5):
				if (keyPress == 8) {
					newFrame = 6;
				} else if (keyPress == 9) {
					newFrame = 3;
				}
			break;
			
			case(6):
				if (keyPress == 13 && camera.posX < 256) {
					newFrame = 4;
				} else if (keyPress == 13) {
					newFrame = 5;
				} else if (keyPress == 10) {
					newFrame = 7;
				}
			break;
			
			case(7):
				if (keyPress == 10) {
					newFrame = 6;
				}
			break;
			
		}
		
		if (newFrame != animFrame) {
			animFrame = newFrame;
			dirty = true;
		}
		
	}
	
}
