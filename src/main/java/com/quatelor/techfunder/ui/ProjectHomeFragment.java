/*
 * Project detail page fragment that reads the current project from the application's QuatelorClass
 * data model and fills in its title, description, funding figures, thumbnail and star. Video is
 * handled by an HTML5WebView placed in a frame layout: loadProject swaps the thumbnail for the
 * video, either through an HTML video template for .mp4 links or by loading the URL directly. The
 * hosting code calls loadProject after an import ends, and onCreateView calls it at once when a
 * video URL is already known. stopVideo blanks the web view on stop and detach. The view fields
 * are set in onCreateView, so loadProject, stopVideo and setStarred depend on it having run.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.Project;

import java.util.Calendar;

/**
 * UI for Project Description page
 * 
 */
public class ProjectHomeFragment extends Fragment{

	private ImageView projectImage;
    private ProgressBar loadingBar;
    private TextView description;
    private Project project;
    private Uri videoUri;
    private String videoUrl;
    private HTML5WebView videoView;
    private boolean initialized = false;
    private Context context;
    /**
     * Prefixed with a colon to protocol-relative video URLs that do not contain this text.
     */
    private String scheme = "http";
    private String imagePlaceholder = "IMAGEURL";
    private String videoPlaceholder = "VIDEOURL";
    private ImageView starIcon;
    private FrameLayout webViewContainer;
    private String logTag = ProjectHomeFragment.class.getName();
    /**
     * The two placeholder strings are replaced in loadProject with the HTML-encoded thumbnail and
     * video URLs, giving a full-size video element with the thumbnail as poster.
     */
    private String videoHtmlTemplate = "<html> <body bgcolor=\"#000000\"> <video width=\"100%\" height=\"100%\" poster=\"" 
    							+imagePlaceholder+ 
                			    "\" controls> <source src=\""
                			    +videoPlaceholder+ 
                			    "\" type=\"video/mp4\"> </video> </body> </html>";

	
	/**
	 * Arguments are an empty bundle; the fragment reads its project from the application data
	 * model instead.
	 */
	public static ProjectHomeFragment newInstance() {
		ProjectHomeFragment frag = new ProjectHomeFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Uses the stored application context, so it works only after onCreateView has set context.
	 */
	private void showToast(CharSequence text) {
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	/**
	 * This always hides the loading bar, but reloads the data model only when completed is true.
	 * The context must be the application object, cast to QuatelorClass.
	 */
	public void loadProject(boolean completed){
        Log.v("ProjectView", "Import completed");
        QuatelorClass vc = (QuatelorClass)context;
        loadingBar.setVisibility(android.view.View.GONE);
        if(completed) {
            project = vc.getDataModel();
            // The Patreon description is appended below the text already shown, unless the view
            // already holds exactly the project's description.
            if (project.getPlatform() == Platform.PATREON && !description.getText().equals(project.getDescription()))
                description.setText(description.getText() + "\n" + project.getDescription());
            // When the project has no video URL, the image stays visible
            // and the video view is left as it was.
            videoUrl = project.getVideoUrl();
            if (!videoUrl.isEmpty()) {
                if (!videoUrl.contains(scheme))
                    videoUrl = scheme + ":" + videoUrl;
                projectImage.setVisibility(android.view.View.INVISIBLE);
                videoView.setVisibility(android.view.View.VISIBLE);
                Log.i("TF-Video", "Video is " + videoUrl);
                if (videoUrl.endsWith(".mp4")) {
                    // HTML-encoding keeps quotes or ampersands in the URLs from ending the poster
                    // or src attribute early.
                    String html = videoHtmlTemplate.replace(imagePlaceholder, TextUtils.htmlEncode(project.getThumbnail()));
                    html = html.replace(videoPlaceholder, TextUtils.htmlEncode(videoUrl));
                    videoView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                } else {
                    // Non-mp4 links, such as hosted player pages, are opened as a normal page in
                    // the web view.
                    videoView.loadUrl(videoUrl);
                }
            }
        }
    }
	
	public void stopVideo() {
        Log.i(logTag, "Stop called");
        // Replacing the page with empty content ends playback; clearCache(true) also removes
        // cached files from disk.
        videoView.loadData("", "text/html", "utf-8");
        videoView.clearCache(true);
    }

    public void setStarred(boolean onOff) {
        // The same starred image is set every time; only its visibility reflects the flag.
        starIcon.setImageResource(R.drawable.btn_star_big_on_selected);
        if (onOff) {
            starIcon.setVisibility(android.view.View.VISIBLE);
        } else {
            starIcon.setVisibility(android.view.View.INVISIBLE);
        }
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		
		 View rootView = inflater.inflate(R.layout.projectpage, container, false);

		 // This application context serves as the QuatelorClass data holder and is also used for
		 // toasts.
		 context = getActivity().getApplicationContext();

	     // Requires the activity's application object to be a QuatelorClass.
	     project = ((QuatelorClass)context).getDataModel();
	     
		 projectImage = (ImageView) rootView.findViewById(R.id.projectimage);
		 loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingproject);

            webViewContainer = (FrameLayout) rootView.findViewById(R.id.webviewFL);
            videoView = new HTML5WebView(getActivity(), webViewContainer);
            // Kept gone until loadProject finds a video URL and makes it visible.
            videoView.setVisibility(android.view.View.GONE);

		 description = (TextView) rootView.findViewById(R.id.Desciption);
		 description.setText(project.getDescription());
		 TextView title = (TextView) rootView.findViewById(R.id.pagetitle);
		 title.setText(project.getTitle());

         TextView subtext = (TextView)rootView.findViewById(R.id.projectRaised);
         subtext.setText(project.getRaised());
         
//  		VIEW THE ANALYSIS PART OF THE PROJECT          
		 
		 if(project.getPlatform().toString().equals(Platform.PATREON.toString())) {
			 TextView tfdays = (TextView) rootView.findViewById(R.id.daysleft_num);
			 tfdays.setText(Long.toString(project.getBackers()));
			 tfdays = (TextView) rootView.findViewById(R.id.daysleft_text);
			 tfdays.setText(R.string.patrons);
		 }
         else {
             TextView tfdays = (TextView) rootView.findViewById(R.id.daysleft_num);
             // The millisecond gap to the deadline is divided by 86,400,000 and truncated, e.g. 36
             // hours left shows 1; a passed deadline gives a negative value.
             int daysLeft = (int) ((project.getDeadline().getTimeInMillis() - Calendar.getInstance()
                     .getTimeInMillis()) / (24 * 60 * 60 * 1000));
             if (daysLeft < 0) {
                 Log.i(logTag, "project expired");
                 daysLeft = 0;
             }
             tfdays.setText(Integer.toString(daysLeft));
         }

		 ProgressBar tfProgress = (ProgressBar) rootView.findViewById(R.id.progressBar1);		 		 		 
		 // With a maximum of 100, the target value is treated as a percentage, and the same number
		 // is shown as the funded percent text.
		 tfProgress.setMax(100);
		 tfProgress.setProgress (project.getTarget());
		 
		 TextView tftarget = (TextView) rootView.findViewById(R.id.fundperct_num);
		 tftarget.setText(Integer.toString(project.getTarget()));
	

//		 SET THE IMAGE

	     com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(projectImage, project.getThumbnail());

         videoUri = Uri.parse(project.getUrl());

         // Projects that already carry a video URL show their video at once. This call does not use
         // starIcon, which is assigned later.
         if (!project.getVideoUrl().isEmpty()) {
             loadProject(true);
         }

         // Must be found before setStarred, which uses starIcon.
         starIcon = (ImageView)rootView.findViewById(R.id.starred);

         setStarred(project.isStarred());
	     
	     return rootView;
	 }

     @Override
    public void onDetach() {
        super.onDetach();
        // Stopping the video here and in onStop keeps it from playing once the page is no longer
        // shown.
        stopVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopVideo();
    }
}
