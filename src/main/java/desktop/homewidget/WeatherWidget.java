/*
 * Shows saved weather data and lets the user ask for a location refresh. The constructor stores
 * itself in MainActivity's weatherWidget field and displays the saved WeatherInfo, if any. The
 * refresh button asks MainActivity for location permission with true. New data is shown through
 * updateWeather.
 */
package desktop.homewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.model.WeatherInfo;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

public class WeatherWidget {
    private View viewContainer;
    private ImageView iv_weather_cond;
    private TextView tv_weather_cond, tv_temp, tv_weather_loc;

    public WeatherWidget(Context context) {


        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_weather, null, false);
        tv_weather_cond = viewContainer.findViewById(R.id.tv_weather_cond);
        tv_temp = viewContainer.findViewById(R.id.tv_temp);
        tv_weather_loc = viewContainer.findViewById(R.id.tv_weather_loc);
        iv_weather_cond = viewContainer.findViewById(R.id.iv_weather_cond);
        ImageView btn_refresh_weather_loc = viewContainer.findViewById(R.id.iv_refresh_weather_loc);
        ((MainActivity) context).weatherWidget = this;

        btn_refresh_weather_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).getLocationPermission(true);
            }
        });

        // Without saved data the widget stays blank and shows no toast, because updateWeather is
        // called only for a non-null result.
        WeatherInfo weatherInfo = LauncherUtils.RetriveWeatherInfo(context);
        if (weatherInfo != null) {
            updateWeather(weatherInfo, context);
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * A null argument shows an error toast and returns early, leaving every view as it was.
     */
    public void updateWeather(WeatherInfo weatherInfo, Context context) {
        if (weatherInfo == null) {
            Toast.makeText(context, "Error getting weather!", Toast.LENGTH_LONG).show();
            return;
        }
        // A null temperature leaves the previous temperature text in place. Location, condition
        // and icon are always overwritten.
        if (weatherInfo.getTemprature() != null)
            LauncherUtils.setTemp(context, tv_temp, weatherInfo.getTemprature());
        tv_weather_loc.setText(weatherInfo.getLocation());
        tv_weather_cond.setText(weatherInfo.getWeatherConditiongString());
        LauncherUtils.setWeatherIcon(weatherInfo.getWeatherIcon(), iv_weather_cond);
    }


}
