package fr.pcsoft.wdjava.ui.image;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Flux tamponné dont skip() avance toujours tant que le flux n'est pas fini : le décodeur des anciennes versions
 * d'Android s'arrête quand skip() d'un flux réseau renvoie 0 alors que des données restent à venir.
 */
public class CompatInputStream extends BufferedInputStream
{
	public CompatInputStream( InputStream in )
	{
		super( in );
	}

	@Override
	public long skip( long n ) throws IOException
	{
		long skipped = 0;
		while( skipped < n )
		{
			long step = super.skip( n - skipped );
			// 0 may mean nothing is buffered yet. Reading one byte waits for data or for the end
			// of the stream.
			if( step == 0 )
			{
				if( read() < 0 )
					break;
				step = 1;
			}
			skipped += step;
		}
		// Less than n only at the end of the stream; n <= 0 returns 0.
		return skipped;
	}
}
