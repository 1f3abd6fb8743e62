/*
 * Shared arithmetic of the map stand-ins (Baidu and Google maps): the Web Mercator projection
 * between latitude/longitude and pixels at a zoom level, and the WGS-84 to GCJ-02 offset.
 * Not part of any SDK.
 */
package standin;

import java.util.Locale;

public final class Mercator {

	private Mercator() {
	}

	public static double worldSize(double zoom) {
		return 256 * Math.pow(2, zoom);
	}

	/** World pixel {x, y} of a point at a zoom level. */
	public static double[] toWorld(double lat, double lng, double zoom) {
		double size = worldSize(zoom);
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		double x = (lng + 180) / 360 * size;
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
		return new double[] { x, y };
	}

	/** {lat, lng} of a world pixel at a zoom level. */
	public static double[] fromWorld(double x, double y, double zoom) {
		double size = worldSize(zoom);
		double lng = x / size * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new double[] { lat, lng };
	}

	/** Screen pixel {x, y} of a point on a view of width by height centred on the centre point. */
	public static int[] toScreen(double lat, double lng, double centerLat, double centerLng, double zoom,
			int width, int height) {
		double[] p = toWorld(lat, lng, zoom);
		double[] c = toWorld(centerLat, centerLng, zoom);
		return new int[] { (int) Math.round(p[0] - c[0] + width / 2.0),
				(int) Math.round(p[1] - c[1] + height / 2.0) };
	}

	/** {lat, lng} of a screen pixel on a view of width by height centred on the centre point. */
	public static double[] fromScreen(int x, int y, double centerLat, double centerLng, double zoom,
			int width, int height) {
		double[] c = toWorld(centerLat, centerLng, zoom);
		return fromWorld(c[0] + x - width / 2.0, c[1] + y - height / 2.0, zoom);
	}

	/** Largest zoom at which the box fits into width by height pixels less padding on each side. */
	public static float zoomToFit(double south, double west, double north, double east, int width,
			int height, int padding, float maxZoom) {
		double[] sw = toWorld(south, west, 0);
		double[] ne = toWorld(north, east, 0);
		double dx = Math.abs(ne[0] - sw[0]);
		double dy = Math.abs(sw[1] - ne[1]);
		double w = Math.max(1, width - 2 * padding);
		double h = Math.max(1, height - 2 * padding);
		double zoom = maxZoom;
		if (dx > 0) {
			zoom = Math.min(zoom, Math.log(w / dx) / Math.log(2));
		}
		if (dy > 0) {
			zoom = Math.min(zoom, Math.log(h / dy) / Math.log(2));
		}
		return (float) zoom;
	}

	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/** WGS-84 to GCJ-02 (the offset Chinese maps apply), {lat, lng}. */
	public static double[] wgs84ToGcj02(double lat, double lng) {
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lat + dLat, lng + dLng };
	}

	/** GCJ-02 to BD-09 (Baidu's coordinates), {lat, lng}. */
	public static double[] gcj02ToBd09(double lat, double lng) {
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/** The address text the geocoding stand-ins give for a point: its rounded coordinates. */
	public static String describe(double lat, double lng) {
		return String.format(Locale.US, "%.5f%s, %.5f%s", Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lng),
				lng >= 0 ? "E" : "W");
	}
}
