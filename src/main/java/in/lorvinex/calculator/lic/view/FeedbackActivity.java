/*
 * Collects free-text feedback and posts it as a URL-encoded form to the server. Submit opens a
 * confirmation dialog, and only its Ok button calls preDoNetworkCall. That method checks
 * connectivity and either starts a fresh httpRequest task or shows an alert that can open the
 * wireless settings. The task shows a spinner and posts fixed and InfoContainer values plus the
 * trimmed text to networkBaseUrl + "feedback.php" on a background thread. It returns the response
 * body or the sentinel "connectionError", and onPostExecute picks a success dialog or an error
 * message by comparing against that sentinel.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import in.lorvinex.premiumcalculator.lic.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends BaseActivity
{
	/**
	 * Bound in onCreate; feedbackEditText is read again only when doInBackground builds the form.
	 */
	EditText feedbackEditText;
	Button submit,cancel;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_feedback);
		 
		feedbackEditText = (EditText) findViewById(R.id.customCityEditText);
		submit = (Button)findViewById(R.id.submitBtn);
		cancel = (Button)findViewById(R.id.cityCancelBtn);
		// Submit never sends directly; makeHttpRequest asks for confirmation first.
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				makeHttpRequest();
				
			}
		});//end of submit
		
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel leaves the screen without sending anything.
				finish();
				
			}
		});//end of cancel
		
	}
	//asks for confirmation before the feedback is sent
		private void makeHttpRequest() 
		{
			new AlertDialog.Builder(FeedbackActivity.this)
			.setMessage("This application will now submit your feedback to us...?")
			.setTitle("Attention!")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();									
					// An IOException from preDoNetworkCall is only logged through the inherited __
					// method; the user sees nothing.
					try {
						preDoNetworkCall();
					} catch (IOException e) {
						__("IOException "+e.getMessage());
						
					}
					}
			})			
			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			}).create().show();
		}
	
		
		/**
		 * Connectivity is checked before any task starts, so with no network the user gets a
		 * dialog instead of a spinner followed by a failure.
		 */
		protected void preDoNetworkCall() throws IOException {
			boolean isNetworkAvailable = isNetworkAvailable();
			if (isNetworkAvailable){
			
			try {
				doNetWorkCall();
				
			} catch (Exception e) {
				// Any exception while starting the task is logged and printed, with no dialog
				// shown.
				__("Unable To Connect To The Server:"+e.getMessage());
				e.printStackTrace();
				
			}
			
			}
			
			else 
			{ 
				new AlertDialog.Builder(FeedbackActivity.this).setMessage("No Internet Connection Available..Check With Your Internet Connection and Retry..!")
				.setTitle("Attention!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// If startActivity throws, for example when nothing handles the settings
						// action, the exception is swallowed and the dialog simply stays closed.
						try{
							Intent intent=new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(intent);
						} catch (Exception e){
						}
					}
				})
				.create()
				.show();
			}
		}

		public void doNetWorkCall()
		{
			// A new instance is made on every call because an AsyncTask may be executed only once.
			httpRequest  httpRequestObj = new httpRequest();
			httpRequestObj.execute();
			
		}//end of doNetworkCall
		/**
		 * The String parameters and Integer progress go unused; the result is the response body on
		 * HTTP 200, otherwise "connectionError".
		 */
		public class httpRequest extends AsyncTask<String, Integer, String> {
	    	
			ProgressDialog dialog;
			String resultData;
			
			@Override
			protected void onPreExecute() {					
				// Created and shown on the UI thread before doInBackground runs, and dismissed
				// again in onPostExecute.
				dialog = new ProgressDialog(FeedbackActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(" Processing... ");					
				dialog.setMax(100);
				dialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				// A new client is made per request; the finally block shuts down its connection
				// manager on success and on failure alike.
				HttpClient httpclient = new DefaultHttpClient();
				try
				{						
					HttpPost httppost = new HttpPost(networkBaseUrl+"feedback.php");
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					// app_name is fixed, and five fields come from InfoContainer statics set
					// elsewhere; message is the trimmed feedback text.
					pairs.add(new BasicNameValuePair("app_name", "LIC PREMIUM CALCULATOR"));
					pairs.add(new BasicNameValuePair("app_id", InfoContainer.APP_ID));
					pairs.add(new BasicNameValuePair("name", InfoContainer.NAME));
					pairs.add(new BasicNameValuePair("mobile_no", InfoContainer.MOBILE_NO));
					pairs.add(new BasicNameValuePair("email_id", InfoContainer.EMAIL_ID));
					pairs.add(new BasicNameValuePair("device_id", InfoContainer.DEVICE_ID));
				    pairs.add(new BasicNameValuePair("message", getTextExtended(feedbackEditText)));
					__("pairs"+ pairs);
					// The UrlEncodedFormEntity constructor can throw UnsupportedEncodingException,
					// a subclass of IOException, so it is caught below like network errors.
					httppost.setEntity(new UrlEncodedFormEntity(pairs));

			     HttpResponse response = httpclient.execute(httppost);
			     __("Http Response:"+ response.toString());			     
			            
			     StatusLine statusLine = response.getStatusLine();
			   
			                 // Only status 200 counts as success; any other code closes the
			                 // content stream and throws an IOException carrying the reason
			                 // phrase, which the catch below logs before the sentinel is returned.
			                 if(statusLine.getStatusCode() == HttpStatus.SC_OK){			                	
			                	 ByteArrayOutputStream out = new ByteArrayOutputStream();
			                	 response.getEntity().writeTo(out);
			                	 out.close();			                	
			                	 // The body is decoded with the platform default charset. Even an
			                	 // empty 200 body counts as success, since only the exact sentinel
			                	 // text marks failure.
			                	 resultData = out.toString();			                	 
			                	 return resultData;
			                }
			            else{				            	
			            	__("Http StatusCode Not OK");
			                //Closes the connection.
			                response.getEntity().getContent().close();			               
			                throw new IOException(statusLine.getReasonPhrase());
			            }		        
			        } catch (ClientProtocolException e) {
			        	__("ClientProtocolException"+e.getMessage());		
			        	e.printStackTrace();
			        } catch (IOException e) {			        	
			        	__("IOException"+e.getMessage());		
			        	e.printStackTrace();
			        }
			        finally {
			        	httpclient.getConnectionManager().shutdown();
			        }
			        // Reached only after a caught exception. A server body that is exactly
			        // "connectionError" would also be read as failure.
			        return "connectionError";
				}
					
				@Override
				protected void onPostExecute(final String result) {
				dialog.dismiss();			
				// Any result other than the sentinel, including an empty string, shows the success
				// dialog.
				if(!result.equals("connectionError"))
				{
					new AlertDialog.Builder(FeedbackActivity.this).setMessage("Your feedback has been submitted successfully..!")
					.setTitle("Attention!")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// After Ok, the feedback screen is closed through the back action.
							onBackPressed();
						}
					}).create().show();
				}
				else
				{	
					 showInfo("Problem Connecting To Our Server. Check With Your Internet Connections And Try Again");
				}
			}
			

		}//end of httpRequest
		
		/**
		 * Returns the trimmed text, or "" if reading fails, e.g. a null editText throws
		 * NullPointerException and yields "". The input "  nice app \n" gives "nice app".
		 */
		protected String getTextExtended(EditText editText)
		{
			String value="";
			try
			{
				value = editText.getText().toString().trim();
			}
			catch(Exception e)
			{
				__("Inner Calculate Exception "+ e.getMessage());
				value = "";						
			}
			

			return value;
		}
}
