// Stand-in for the GEO_Parking web service (the real server cannot be had): a small working SOAP 1.1
// server on loopback. Places are kept in memory, parkings (and the places present at start) are read
// from a data file (geo_parking.txt beside this file). Operations, parameters by position:
//   GET_Places(latitude, longitude, radius in metres)  -> "lat@lon@free@id" pieces joined by "$"
//   GET_Parking(latitude, longitude, radius in metres) -> "id@lat@lon@free" pieces joined by "$"
//   SET_Place(latitude, longitude, free flag, type)     -> id of the new place
//   DELETE_Places(id)                                  -> "1" when a place was removed, else "0"
// Start: java geoparking.server.GeoParkingServer [port [data file]]; the address is printed.
package geoparking.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GeoParkingServer
{
	public static final String FICHIER_DONNEES = "stubs/geoparking/server/geo_parking.txt";
	public static final String CHEMIN = "/GEO_Parking";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NAMESPACE = "urn:GEO_Parking";

	private static final class Point
	{
		long id;
		double latitude;
		double longitude;
		int gratuit;
		String type = "";
	}

	private final List<Point> places = new ArrayList<Point>();
	private final List<Point> parkings = new ArrayList<Point>();
	private long prochainId = 1;
	private HttpServer serveurHttp;

	public GeoParkingServer(String fichierDonnees) throws IOException
	{
		try (BufferedReader lecteur = new BufferedReader(
				new InputStreamReader(new FileInputStream(fichierDonnees), StandardCharsets.UTF_8)))
		{
			for (String ligne; (ligne = lecteur.readLine()) != null;)
			{
				String[] champs = ligne.trim().split(";");
				if (champs[0].equals("parking") && champs.length == 5)
				{
					Point p = new Point();
					p.id = Long.parseLong(champs[1]);
					p.latitude = Double.parseDouble(champs[2]);
					p.longitude = Double.parseDouble(champs[3]);
					p.gratuit = Integer.parseInt(champs[4]);
					parkings.add(p);
				}
				else if (champs[0].equals("place") && champs.length == 4)
				{
					ajouterPlace(Double.parseDouble(champs[1]), Double.parseDouble(champs[2]), Integer.parseInt(champs[3]), "");
				}
			}
		}
	}

	/** Démarre le serveur sur l'adresse de bouclage (port 0 : un port libre). */
	public static GeoParkingServer demarrer(int port, String fichierDonnees) throws IOException
	{
		GeoParkingServer serveur = new GeoParkingServer(fichierDonnees);
		serveur.serveurHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serveur.serveurHttp.createContext(CHEMIN, serveur::traiter);
		serveur.serveurHttp.start();
		return serveur;
	}

	public void arreter()
	{
		serveurHttp.stop(0);
	}

	public int getPort()
	{
		return serveurHttp.getAddress().getPort();
	}

	/** Adresse du service, à donner au client. */
	public String getAdresse()
	{
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + CHEMIN;
	}

	public static void main(String[] args) throws IOException
	{
		GeoParkingServer serveur = demarrer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : FICHIER_DONNEES);
		System.out.println("GEO_Parking: " + serveur.getAdresse());
	}

	private void traiter(HttpExchange echange) throws IOException
	{
		int code = 200;
		String corps;
		try
		{
			Element operation = null;
			Node body = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(echange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0);
			for (Node n = body != null ? body.getFirstChild() : null; n != null && operation == null; n = n.getNextSibling())
			{
				if (n instanceof Element)
				{
					operation = (Element) n;
				}
			}
			if (operation == null)
			{
				throw new IllegalArgumentException("no operation in the SOAP body");
			}
			List<String> params = new ArrayList<String>();
			for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n instanceof Element)
				{
					params.add(n.getTextContent().trim());
				}
			}
			String nom = operation.getLocalName();
			corps = reponse(nom, executer(nom, params));
		}
		catch (Exception e)
		{
			code = 500;
			corps = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + echapper(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] octets = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ corps + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		echange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		echange.sendResponseHeaders(code, octets.length);
		try (OutputStream sortie = echange.getResponseBody())
		{
			sortie.write(octets);
		}
	}

	private synchronized String executer(String operation, List<String> params)
	{
		switch (operation)
		{
			case "GET_Places":
			case "GET_Parking":
			{
				double latitude = Double.parseDouble(params.get(0));
				double longitude = Double.parseDouble(params.get(1));
				double rayon = Double.parseDouble(params.get(2));
				StringBuilder resultat = new StringBuilder();
				boolean parPlace = operation.equals("GET_Places");
				for (Point pt : parPlace ? places : parkings)
				{
					if (distance(latitude, longitude, pt.latitude, pt.longitude) <= rayon)
					{
						resultat.append(resultat.length() > 0 ? "$" : "");
						resultat.append(parPlace ? pt.latitude + "@" + pt.longitude + "@" + pt.gratuit + "@" + pt.id
								: pt.id + "@" + pt.latitude + "@" + pt.longitude + "@" + pt.gratuit);
					}
				}
				return resultat.toString();
			}
			case "SET_Place":
				return String.valueOf(ajouterPlace(Double.parseDouble(params.get(0)), Double.parseDouble(params.get(1)),
						(int) Double.parseDouble(params.get(2)), params.size() > 3 ? params.get(3) : ""));
			case "DELETE_Places":
			{
				long id = (long) Double.parseDouble(params.get(0));
				for (Iterator<Point> it = places.iterator(); it.hasNext();)
				{
					if (it.next().id == id)
					{
						it.remove();
						return "1";
					}
				}
				return "0";
			}
			default:
				throw new IllegalArgumentException("unknown operation " + operation);
		}
	}

	private synchronized long ajouterPlace(double latitude, double longitude, int gratuit, String type)
	{
		Point p = new Point();
		p.id = prochainId++;
		p.latitude = latitude;
		p.longitude = longitude;
		p.gratuit = gratuit;
		p.type = type;
		places.add(p);
		return p.id;
	}

	/** Type (valeur de la combo envoyée par SET_Place) de la place d'identifiant donné, null si elle n'existe pas. */
	public synchronized String getTypePlace(long id)
	{
		for (Point p : places)
		{
			if (p.id == id)
			{
				return p.type;
			}
		}
		return null;
	}

	/** Distance en mètres entre deux points (formule de haversine). */
	private static double distance(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String reponse(String operation, String valeur)
	{
		return "<ns:" + operation + "Response xmlns:ns=\"" + NAMESPACE + "\"><return>" + echapper(valeur) + "</return></ns:"
				+ operation + "Response>";
	}

	private static String echapper(String texte)
	{
		return texte.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
