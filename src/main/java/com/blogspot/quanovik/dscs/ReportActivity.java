/*
 * Shows a centred, large text report built from Engine's shared counters.
 */
package com.blogspot.quanovik.dscs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the report that Engine.whichReport names; report 2 is the end of a round.
 */
public class ReportActivity extends Activity {
	TextView tReport;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tReport = new TextView(this);
		tReport.setGravity(Gravity.CENTER);
		tReport.setTextSize(24);
		// Any other whichReport leaves the text empty. For example, a round lost with 3 kills of
		// 10 reads "TERRORISTS WIN", then "Kills: 3/10".
		if (Engine.whichReport == 2)
			tReport.setText((Engine.health > 0 ? "COUNTER-TERRORISTS WIN" : "TERRORISTS WIN")
					+ "\nKills: " + Engine.numHits + "/" + Engine.maxTerrorists);
		setContentView(tReport);
	}
}
